/*
 * Lists four followee kinds, each holding a fixed integer from 1 to 4.
 */
package com.tmall.wireless.common.datatype.feed;

public enum TMFolloweeType {

    CATEGORY(1),
    SHOP(2),
    BRAND(3),
    TAOKE(4);
    
    private int value;
    
    private TMFolloweeType(int value) {
        this.value = value;
    }
}
