/*
 * Declares an empty data type that extends BaseDataObject and is serializable.
 */
package com.tmall.wireless.common.datatype.feed;

import com.tmall.wireless.common.datatype.BaseDataObject;

import java.io.Serializable;

public class TMFolloweeOutline extends BaseDataObject implements Serializable
{

}
