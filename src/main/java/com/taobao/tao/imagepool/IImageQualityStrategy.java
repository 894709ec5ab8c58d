package com.taobao.tao.imagepool;

/**
 * Chooses which size of an image ImagePool fetches and which stored size it may use instead.
 */
public interface IImageQualityStrategy {
	/** The URL to fetch for the URL a view asked for. */
	String decideUrl(String originUrl);

	/** Of the stored names of one image (urls), the one to read for originUrl. */
	String decideStoragePath(String originUrl, String[] urls);

	/** The part of the URL that all sizes of one image share. */
	String getBaseUrl(String url);

	int getStrategyMode();

	void setStrategyMode(int mode);
}
