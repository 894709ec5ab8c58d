package com.tmall.wireless.hd.account;

/**
 * Holder for a CDN image URL split as baseUrl_widthxheight followed by suffix.
 */
public class ImageUrlParts {
    public String baseUrl;
    public int width;
    public int height;
    public String suffix;
}
