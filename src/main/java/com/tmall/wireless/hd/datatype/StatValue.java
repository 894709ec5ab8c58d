/*
 * Holds four numbers named minimum, maximum, count and total, all zero until their setters run.
 * Nothing here computes them, and only total can be read back.
 */
package com.tmall.wireless.hd.datatype;

import com.tmall.wireless.common.datatype.BaseDataObject;

public class StatValue extends BaseDataObject {
    private long minValue = 0;
    private long maxValue = 0;
    private int count = 0;
    private long total = 0;

    public long getTotal() {
        return total;
    }
    public StatValue() {
        
    }   
    
    public void setCount(int count) {
        this.count = count;
    }
    public void setMinValue(long minValue) {
        this.minValue = minValue;
    }
    public void setMaxValue(long maxValue) {
        this.maxValue = maxValue;
    }
    public void setTotal(long total) {
        this.total = total;
    }
}
