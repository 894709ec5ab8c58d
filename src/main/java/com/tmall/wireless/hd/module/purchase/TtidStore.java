/*
 * Reads and deletes the ttid value stored against an item number ID and SKU ID through the
 * inherited resolver, returning the first matching row's ttid or null.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.Context;
import android.database.Cursor;

import com.tmall.wireless.hd.dataprovider.contract.BarcodeUris;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;

public class TtidStore extends BaseDataModel {

    public TtidStore(Context context, ResultListener listener) {
        super(context, listener);
    }

    public String queryTtid(String itemNumId, String sku) {
        String ttid = null;
        // Unlike the other stores, a null sku is bound as an empty string, while itemNumId is
        // passed unchanged.
        String[] selectionArgs = new String[] { itemNumId, sku == null ? "" : sku };
        Cursor c = getResolver().query(BarcodeUris.getBarcodeUri(false), null,
                "itemNumId=? and skuId=?", selectionArgs, null);
        if (c != null && c.getCount() > 0) {
            if (c.getPosition() == -1) {
                c.moveToNext();
            }
            // Reads the ttid column by name from the first row only; the cursor is closed right
            // after.
            ttid = c.getString(c.getColumnIndex("ttid"));
            c.close();
        } else if (c != null) {
            c.close();
        }
        return ttid;
    }

    public void deleteTtid(String itemNumId, String sku) {
        String[] selectionArgs = new String[] { itemNumId, sku == null ? "" : sku };
        getResolver().delete(BarcodeUris.getBarcodeUri(true),
                "itemNumId=? and skuId=?", selectionArgs);
    }

}
