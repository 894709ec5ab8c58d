/*
 * Carries the outcome of a submitted order as four plain strings: two order ID strings that have
 * JSON key constants, and an error code and message that have none. Every field starts null, and
 * each accessor only reads or writes its own field.
 */
package com.taobao.business.purchase.dataobject.apidata.cartapidata;

/**
 * After successful order submission, the data successfully used for payment.
 */
public class CartOrderInfo{
    /**
     * alipay transaction number.
     */
    public static final String ALIPAYORDERIDS ="alipayOrderIds";
    /**
     * Business transaction number.
     */
    public static final String BIZORDERIDS ="bizOrderIds";
    private String alipayOrderIds;
    private String bizOrderIds;
    /**
     * Nothing ties these to the ID fields, so any mix of the four may be null.
     */
    private String errCode;
    private String errInfo;

    public String getAlipayOrderIds(){
        return alipayOrderIds;
    }

    public String getBizOrderIds(){
        return bizOrderIds;
    }

    public String getErrCode(){
        return errCode;
    }

    public String getErrInfo(){
        return errInfo;
    }

    public void setAlipayOrderIds(String alipayOrderIds){
        this.alipayOrderIds=alipayOrderIds;
    }

    public void setBizOrderIds(String bizOrderIds){
        this.bizOrderIds=bizOrderIds;
    }

    public void setErrCode(String errCode){
        this.errCode=errCode;
    }

    public void setErrInfo(String errInfo){
        this.errInfo=errInfo;
    }

}
