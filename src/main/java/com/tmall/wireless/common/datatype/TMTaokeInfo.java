package com.tmall.wireless.common.datatype;

/**
 * Affiliate (taoke) data sent with an order or a cart entry: the item and seller, the affiliate's
 * pid and strPid, and the union id that marks the referral.
 */
public class TMTaokeInfo extends BaseDataObject {
    private static final long serialVersionUID = 1L;

    private String itemId;
    private String sellerId;
    private String pid;
    private String strpid;
    private String unid;

    public TMTaokeInfo(String itemId, String sellerId, String pid, String strpid, String unid) {
        this.itemId = itemId;
        this.sellerId = sellerId;
        this.pid = pid;
        this.strpid = strpid;
        this.unid = unid;
    }

    public String getItemId() {
        return itemId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getPid() {
        return pid;
    }

    public String getStrpid() {
        return strpid;
    }

    public String getUnid() {
        return unid;
    }
}
