package com.tmall.wireless.common.datatype;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Two strings, such as a suggested keyword and its result count.
 */
public class StringPair extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    /**
     * Reads entries of the form ["first", "second"]; a missing second part reads as "", and an
     * entry that is not an array is skipped.
     */
    public static ArrayList<StringPair> parsePairs(JSONArray array) {
        ArrayList<StringPair> list = new ArrayList<StringPair>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray pair = array.optJSONArray(i);
            if (pair != null) {
                list.add(new StringPair(pair.optString(0), pair.optString(1)));
            }
        }
        return list;
    }
}
