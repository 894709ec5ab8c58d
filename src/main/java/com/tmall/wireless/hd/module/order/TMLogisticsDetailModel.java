/*
 * Model for the logistics detail screen; dispose releases nothing.
 */
package com.tmall.wireless.hd.module.order;

import com.tmall.wireless.hd.framework.TMModel;

public class TMLogisticsDetailModel extends TMModel {

    @Override
    public void dispose() {

    }
}
