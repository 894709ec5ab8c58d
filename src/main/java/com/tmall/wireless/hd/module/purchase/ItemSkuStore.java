/*
 * Looks up and deletes cart rows keyed by item ID and SKU ID through the resolver inherited from
 * BaseDataModel. Both methods build the same two selection arguments, so a missing SKU is handled
 * the same way in reads and deletes.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.Context;
import android.database.Cursor;

import com.tmall.wireless.hd.dataprovider.contract.CartUris;
import com.tmall.wireless.hd.datatype.OrderConstants;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.utils.StringUtil;

public class ItemSkuStore extends BaseDataModel {

    public ItemSkuStore(Context context, ResultListener listener) {
        super(context, listener);
    }

    public OrderConstants queryItemSku(String itemID, String skuID) {
        OrderConstants item = null;
        // A null or zero-length skuID is bound as OrderConstants.EMPTY, so the selection compares
        // skuID with that constant instead of binding null.
        String[] selectionArgs = new String[] { StringUtil.safeString((Object) itemID), (skuID == null || skuID.length() <= 0) ? OrderConstants.EMPTY : skuID };
        Cursor c = getResolver().query(CartUris.getCartUri(false), null,
                "itemID=? and skuID=?", selectionArgs, null);
        if (c != null && c.getCount() > 0) {
            // Only the first matching row is read; a fresh cursor sits before it at position -1,
            // so it must be moved onto row 0 first.
            if (c.getPosition() == -1) {
                c.moveToNext();
            }
            item = new OrderConstants(c);
            c.close();
        } else if (c != null) {
            c.close();
        }
        return item;
    }

    public void deleteItemSku(String itemID, String skuID) {
        String[] selectionArgs = new String[] { StringUtil.safeString((Object) itemID), (skuID == null || skuID.length() <= 0) ? OrderConstants.EMPTY : skuID };
        getResolver().delete(CartUris.getCartUri(true),
                "itemID=? and skuID=?", selectionArgs);
    }

}
