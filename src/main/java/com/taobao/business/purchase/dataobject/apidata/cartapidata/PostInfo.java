package com.taobao.business.purchase.dataobject.apidata.cartapidata;

/**
 * Rely on the shipping mode of multi-shop scenario
 */
public class PostInfo {
    /**
     * Rely on the shipping mode of multi-shop scenario
     */
    public static final String MODE = "mode";
    public static final String NAME = "name";
    /**
     * postFee value
     */
    public static final String POSTFEE = "postFee";
    /**
     * All three fields stay null until set. The parser requires mode, name and postFee on every
     * list entry and fails the whole parse if one is missing.
     */
    private String mode=null;
    private String name=null;		//Shipping mode name
    private String postFee=null;		//postFee value, Yuan
    public String getMode() {
        return mode;
    }
    public String getName() {
        return name;
    }
    public String getPostFee() {
        return postFee;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setPostFee(String postFee) {
        this.postFee = postFee;
    }
}
