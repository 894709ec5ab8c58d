/*
 * Holds a feed page number that starts at 1 and a timestamp that starts at 0.
 */
package com.tmall.wireless.common.datatype.feed;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.io.Serializable;

public class TMPersonalFeedInfo extends BaseDataObject implements Serializable
{
    private int page = 1;
    private long timestamp = 0L;
}
