/*
 * Reads division rows from a content provider and turns them into DeliveryRegion objects.
 * queryDivisions asks for the rows whose parent column equals the given code and passes the cursor
 * to parseCursor. parseCursor copies each row's divisionName, isLeaf, divisionCode and parent into
 * one region. The cursor is closed right after parsing, so callers get only the built list.
 */
package com.tmall.wireless.hd.module.delivery;

import android.content.Context;
import android.database.Cursor;

import com.tmall.wireless.hd.dataprovider.contract.DivisionUris;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.module.delivery.dataobject.DeliveryRegion;

import java.util.ArrayList;
import java.util.List;

public class DivisionDao extends BaseDataModel {

    public DivisionDao(Context context, ResultListener rl) {
        super(context, rl);
    }

    /**
     * 将cursor的结果转换成相应的LIST对象，cursor为null或为空时返回null
     */
    public ArrayList<DeliveryRegion> parseCursor(Cursor cursor) {
        ArrayList<DeliveryRegion> regions = null;
        int cursorCount = 0;
        // The row count captured here fixes how many regions are built, whatever happens to the
        // cursor position later.
        if ((cursor == null) || (cursorCount = cursor.getCount()) <= 0) {
            return null;
        }
        regions = new ArrayList<DeliveryRegion>();
        int newPosition = 0;
        // A freshly queried cursor sits at -1, before the first row, so it is moved onto row 0. A
        // cursor that is already positioned is read from its current row.
        if (cursor.getPosition() == -1) {
            cursor.moveToNext();
        }
        // Each pass reads the current row and then advances. For example, with 3 rows the loop
        // reads rows 0, 1 and 2 and ends with the cursor past the last row.
        while (newPosition < cursorCount) {
            DeliveryRegion region = new DeliveryRegion(this);
            if ((cursor != null) && (cursor.getPosition() >= 0)) {
                region.setRegionName(cursor.getString(cursor.getColumnIndex("divisionName")));
                region.setRegionType(cursor.getString(cursor.getColumnIndex("isLeaf")));
                region.setRegionId(cursor.getString(cursor.getColumnIndex("divisionCode")));
                region.setParentId(cursor.getString(cursor.getColumnIndex("parent")));
            }
            regions.add(region);
            cursor.moveToNext();
            newPosition++;
        }

        return regions;

    }

    public List<DeliveryRegion> queryDivisions(String id) {
        List<DeliveryRegion> regions = null;

        Cursor cursor = null;
        String[] projection = new String[] {"divisionCode", "divisionName", "isLeaf", "parent"};
        // A null id returns null without any query. A parent with no child rows also returns null
        // rather than an empty list, because parseCursor returns null for a zero count.
        if (id != null) {
            String selection = "parent=?";
            String[] selectionArgs = new String[] {id};
            cursor = getResolver().query(DivisionUris.getDivisionUri(false), projection, selection, selectionArgs, null);
            regions = parseCursor(cursor);
            // Safe to close here because the regions hold copied strings, not references to the
            // cursor.
            if (cursor != null) {
                cursor.close();
            }
        }
        return regions;
    }

}
