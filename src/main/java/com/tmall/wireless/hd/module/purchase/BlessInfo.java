/*
 * Carries the recipient choice, mobile, nickname, bless index and child info that
 * TMOrderConfirmActivity copies into the TMOrderDianziActivity intent for message 9.
 */
package com.tmall.wireless.hd.module.purchase;

import com.taobao.business.purchase.dataobject.apidataobject.detail.ChildInfo_VirtualInfo;

class BlessInfo {
    public ChildInfo_VirtualInfo childInfo;
    public String receiveMobile;
    public String yourNick;
    public int toWho;
    public int blessIndex;
    final TMOrderConfirmModel model;
    
    BlessInfo(TMOrderConfirmModel model) {
        this.model = model;
        toWho = (0);
    }
}
