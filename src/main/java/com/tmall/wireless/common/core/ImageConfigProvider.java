/*
 * Supplies the image quality strategy, the type ImagePool uses to choose URLs.
 */
package com.tmall.wireless.common.core;

import com.taobao.tao.imagepool.IImageQualityStrategy;

public interface ImageConfigProvider {
    IImageQualityStrategy getImageStrategy();
}
