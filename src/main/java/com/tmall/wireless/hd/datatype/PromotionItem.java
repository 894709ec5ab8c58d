package com.tmall.wireless.hd.datatype;

/**
 * An entry of the home promotion grid: what a tap on it triggers. The grid holds Banners.
 */
public interface PromotionItem {
    String getAction();
}
