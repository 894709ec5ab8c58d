package com.taobao.business.purchase.dataobject.apidataobject.cart;

/**
 * One delivery option of an order. The constants are the JSON keys the parser reads, and all three
 * must be present in every entry.
 */
public class PostInfo {
    /**
     * The parser also compares this field with the order's default mode to choose the selected
     * index.
     */
    public static final String MODE = "mode";

    public static final String NAME = "name";

    public static final String POSTFEE = "postFee";

    private String mode;

    private String name;

    private String postFee;

    /**
     * @return the mode
     */
    public String getMode() {
        return mode;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @return the postFee
     */
    public String getPostFee() {
        return postFee;
    }

    /**
     * @param mode
     *            the mode to set
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param postFee
     *            the postFee to set
     */
    public void setPostFee(String postFee) {
        this.postFee = postFee;
    }

}
