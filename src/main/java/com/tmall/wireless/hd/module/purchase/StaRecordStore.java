/*
 * Reads and deletes TMStaRecord rows keyed by item ID and SKU ID through the inherited resolver.
 * The read asks for six named columns and builds a TMStaRecord from the first matching row, or
 * returns null when nothing matches. The delete uses the same key, with the SKU normalised the
 * same way.
 */
package com.tmall.wireless.hd.module.purchase;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tmall.wireless.hd.dataprovider.contract.StaRecordUris;
import com.tmall.wireless.hd.datatype.OrderConstants;
import com.tmall.wireless.hd.datatype.TMStaRecord;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.utils.StringUtil;

public class StaRecordStore extends BaseDataModel {

    public StaRecordStore(Context context, ResultListener listener) {
        super(context, listener);
    }

    public TMStaRecord queryStaRecord(String itemId, String skuId) {
        TMStaRecord record = null;
        String[] projection = { "itemId", "skuId", "listType",
                "listParam", "middleParam", "otherParam" };
        // TextUtils.isEmpty treats null and "" alike, so an absent SKU is bound as
        // OrderConstants.EMPTY, the same rule deleteStaRecord applies with its explicit null and
        // length check.
        String[] selectionArgs = new String[] { StringUtil.safeString((Object) itemId), TextUtils.isEmpty(skuId) ? OrderConstants.EMPTY : skuId };
        Cursor c = getResolver().query(StaRecordUris.getStaRecordUri(false), projection,
                "itemId=? and skuId=?", selectionArgs, null);
        if (c != null && c.getCount() > 0) {
            // Moves from the before-first position (-1) onto the first row before TMStaRecord
            // reads its columns; any further matches are ignored.
            if (c.getPosition() == -1) {
                c.moveToNext();
            }
            record = new TMStaRecord(c);
            c.close();
        } else if (c != null) {
            c.close();
        }
        return record;
    }

    public void deleteStaRecord(String itemID, String skuID) {
        String[] selectionArgs = new String[] { StringUtil.safeString((Object) itemID), (skuID == null || skuID.length() <= 0) ? OrderConstants.EMPTY : skuID };
        getResolver().delete(StaRecordUris.getStaRecordUri(true),
                "itemId=? and skuId=?", selectionArgs);
    }

}
