/*
 * An empty class with no members, named as the result type of BuyerListUrlBuilder.build.
 */
package com.tmall.wireless.activity;

public class BuyerListUrl {
}
