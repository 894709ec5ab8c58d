/*
 * Holds one tracking record: a list type, four parameter collections and three action fields. It
 * converts between flat strings and structured form. A record is built empty, from a database
 * Cursor row or from a JSON object; the last two split stored strings into collections through the
 * parse methods. List parameters are separated by underscores, and middle, other and ext
 * parameters are semicolon-separated key:value pairs. toJsonObject writes the collections back
 * through TrackingUtil, and clone copies each collection so a clone can change without affecting
 * the original.
 */
package com.tmall.wireless.hd.datatype;

import android.database.Cursor;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.tmall.wireless.common.datatype.BaseDataObject;
import com.tmall.wireless.hd.utils.TrackingUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TMStaRecord extends BaseDataObject implements
        Serializable, Cloneable{

    private String listType;
    private ArrayList<Object> listParams;
    /**
     * Linked maps keep insertion order, so pairs come back in the order they were parsed or put.
     */
    private LinkedHashMap<String, Object> middleParams;
    private LinkedHashMap<String, Object> otherParams;
    /**
     * Unlike the two linked maps, this plain HashMap does not keep the order of its pairs.
     */
    private HashMap<String, Object> extParams;
    /**
     * Marked transient, so Java serialization does not write these three, and they are null after
     * deserialization.
     */
    private transient String action, objectType, objectId;

    public TMStaRecord() {
        super();
        // The collections must exist before the parse methods run, because those methods add to
        // them directly.
        initCollections();
    }
    
    /**
     * Reads four text columns by name. The ext parameters and the three action fields are not read
     * here and stay empty or null.
     */
    public TMStaRecord(Cursor cursor) {
        super();
        initCollections();
        if (cursor!=null) {
            listType = cursor.getString(cursor.getColumnIndex("listType"));
            parseListParam(cursor.getString(cursor.getColumnIndex("listParam")));
            parseMiddleParam(cursor.getString(cursor.getColumnIndex("middleParam")));
            parseOtherParam(cursor.getString(cursor.getColumnIndex("otherParam")));
        }
    }
    
    public TMStaRecord(JSONObject json) {
        super();
        initCollections();
        if (json!=null) {
            listType = json.optString("list_type");
            // optString gives an empty string for a missing key, and the parse methods ignore
            // empty input, so an absent parameter leaves its collection empty.
            String listParamStr = json.optString("list_param");
            if (listParamStr!=null) {
				parseListParam(listParamStr);
			}
            String middleParamStr = json.optString("middle_param");
            if (middleParamStr!=null) {
				parseMiddleParam(middleParamStr);
			}
            String otherParamStr = json.optString("other_param");
            if (otherParamStr!=null) {
				parseOtherParam(otherParamStr);
			}
            String extParamStr = json.optString("extParam");
            if (extParamStr!=null) {
                parseExtParam(extParamStr);
            }
            // A missing key stores an empty string here, and toJsonObject then leaves that field
            // out.
            action = json.optString("action");
            objectType = json.optString("object_type");
            objectId = json.optString("object_id");
        }
    }
    
    private void initCollections() {
        listParams = new ArrayList<Object>();
        middleParams = new LinkedHashMap<String, Object>();
        otherParams = new LinkedHashMap<String, Object>();
        extParams = new HashMap<String, Object>();
    }

    public String getListType() {
        return listType;
    }

    /**
     * This method never adds null; any other value is appended after the existing entries.
     */
    public void addListParam(Object param) {
        if ( param != null ) {
            listParams.add(param);
        }
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /**
     * A null key is ignored. A null value is stored, and a repeated key replaces the earlier
     * value.
     */
    public void putMiddleParam(String key, Object value) {
        if (key != null) {
            middleParams.put(key, value);
        }
    }

    /**
     * Assigns the caller's collection itself rather than a copy, so later changes the caller makes
     * show in this record.
     */
    public void setListParams(ArrayList<Object> listParams) {
        this.listParams = listParams;
    }

    public void setExtParams(HashMap<String, Object> extParams) {
        this.extParams = extParams;
    }

    public void setMiddleParams(LinkedHashMap<String, Object> middleParams) {
        this.middleParams = middleParams;
    }

    /**
     * Splits on underscores and appends each piece, so "a_b_c" adds a, b and c after any existing
     * entries. String.split drops trailing empty pieces, so "a_b_" adds only a and b, while "a__b"
     * also adds an empty string.
     */
    public void parseListParam(String string) {
        if (!TextUtils.isEmpty(string)){
            String[] params = string.split("_");
            for (String param : params) {
                addListParam(param);
            }
        }
    }

    public void putOtherParam(String key, Object value) {
        if (key != null) {
            otherParams.put(key, value);
        }
    }

    public void setOtherParams(LinkedHashMap<String, Object> otherParams) {
        this.otherParams = otherParams;
    }

    public boolean hasListType() {
        return !TextUtils.isEmpty(listType);
    }

    public ArrayList<Object> getListParams() {
        return listParams;
    }

    /**
     * Splits on semicolons, then splits each piece on colons and keeps the first two parts. For
     * example, "k1:v1;k2:v2:x;k3" puts k1 to v1 and k2 to v2, and skips k3 because it has no
     * colon. Values are stored as strings.
     */
    public void parseMiddleParam(String string) {
        if (!TextUtils.isEmpty(string)) {
            String[] params = string.split(";");
            for (String param : params) {
                if (!TextUtils.isEmpty(param)) {
                    String[] keyValue = param.split(":");
                    if (keyValue.length >= 2) {
                        putMiddleParam(keyValue[0], keyValue[1]);                        
                    }
                }
            }
        }
    }

    public void putExtParam(String key, Object value) {
        if (key != null) {
            extParams.put(key, value);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Each collection is cloned after super.clone so the copy has its own list and maps. The
        // elements inside them are still shared by both records.
        TMStaRecord rec = (TMStaRecord) super.clone();
        rec.setListParams((ArrayList<Object>) listParams.clone());
        rec.setMiddleParams((LinkedHashMap<String, Object>) middleParams.clone());
        rec.setOtherParams((LinkedHashMap<String, Object>) otherParams.clone());
        rec.setExtParams((HashMap<String, Object>) extParams.clone());
        return rec;
    }

    public LinkedHashMap<String, Object> getMiddleParams() {
        return middleParams;
    }

    /**
     * Uses the same key:value format as parseMiddleParam but fills otherParams, and a key already
     * present is overwritten.
     */
    public void parseOtherParam(String string) {
        if (!TextUtils.isEmpty(string)) {
            String[] params = string.split(";");
            for (String param : params) {
                if (!TextUtils.isEmpty(param)) {
                    String[] keyValue = param.split(":");
                    if (keyValue.length >= 2) {
                        putOtherParam(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
    }
    
    public LinkedHashMap<String, Object> getOtherParams() {
        return otherParams;
    }
    
    /**
     * Uses the same key:value format again, filling the unordered extParams.
     */
    public void parseExtParam(String string) {
        if (!TextUtils.isEmpty(string)) {
            String[] params = string.split(";");
            for (String param : params) {
                if (!TextUtils.isEmpty(param)) {
                    String[] keyValue = param.split(":");
                    if (keyValue.length >= 2) {
                        putExtParam(keyValue[0], keyValue[1]);                        
                    }
                }
            }
        }
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getObjectId() {
        return objectId;
    }
    
    /**
     * list_type and the three action fields are written only when non-empty, while the four
     * parameter keys are always written, even for empty collections. If a put throws, the error is
     * logged and the fields written before it remain in the returned object.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonRec = new JSONObject();
        try {
            if (!TextUtils.isEmpty(listType)) {
                jsonRec.put("list_type", listType);
            }
            jsonRec.put("list_param", TrackingUtil.joinParams(listParams));
            jsonRec.put("middle_param", TrackingUtil.buildParamString(middleParams));
            jsonRec.put("other_param", TrackingUtil.buildParamString(otherParams));
            jsonRec.put("extParam", TrackingUtil.buildParamString(extParams));
            if (!TextUtils.isEmpty(action)){
                jsonRec.put("action", action);
            }
            if (!TextUtils.isEmpty(objectType)){
                jsonRec.put("object_type", objectType);
            }
            if (!TextUtils.isEmpty(objectId)){
                jsonRec.put("object_id", objectId);
            }
        } catch (JSONException e) {
            TaoLog.Loge("TMALLHD", "Error occured when generating JSONObject of sta record: " + e.getMessage());
        }
        return jsonRec;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
