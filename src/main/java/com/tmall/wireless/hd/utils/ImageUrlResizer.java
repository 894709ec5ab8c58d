/*
 * Rewrites image URLs to request a size suited to the view type. Only URLs containing one of two
 * CDN host markers are changed; other URLs, including null, come back as given.
 * ImageQualityStrategy splits the URL into parts, the action code sets width and height, and the
 * parts are rebuilt into a URL. Actions 5 and 6 scale the size already encoded in the URL by
 * screen density.
 */
package com.tmall.wireless.hd.utils;

import android.taobao.util.TaoLog;

import com.tmall.wireless.common.core.AppInfoProvider;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.hd.account.ImageQualityStrategy;
import com.tmall.wireless.hd.account.ImageUrlParts;

import java.util.regex.Pattern;

public class ImageUrlResizer {
    /**
     * Reads the size from a name like "x-120-80.jpg". The text between the first and last hyphen
     * is the width, "120", and the text between the last hyphen and the last dot is the height,
     * "80". A parse failure leaves the remaining dimensions at ImageUrlParts' starting values. The
     * whole URL becomes the base, and the suffix is always .jpg.
     */
    private static ImageUrlParts parseImageSize(String url) {

        ImageUrlParts parts = new ImageUrlParts();

        int size1 = url.indexOf("-");
        int size2 = url.lastIndexOf("-");
        int size3 = url.lastIndexOf(".");

        if (size1 > 0 && size2 > 0 && size3 > 0 && size2 > size1) {
            try {
                parts.width = Integer.parseInt(url.substring(size1 + 1,
                        size2));
                parts.height = Integer.parseInt(url
                        .substring(size2 + 1, size3));
            } catch (NumberFormatException e) {
            }

        }

        parts.baseUrl = url;
        parts.suffix = ".jpg"; // 目前只设定一种后缀名
        return parts;
    }

	/**
	 *  Resize the image url
	 * @param action asset's type
	 * @param url image's url
	 * @return the new image url
	 */
	@SuppressWarnings("deprecation")
	public static String resizeImageUrl(int action, String url) {
		AppInfoProvider appInfoProvider = EnvironmentHolder.get()
				.getAppInfoProvider();
		float screenDensity = appInfoProvider.getDensity();
		appInfoProvider.getScreenWidth();
		appInfoProvider.getScreenHeight();

		if (url != null
				&& (url.indexOf("imagecdn.example") != -1 || url
						.indexOf("wimg.shop.example") != -1)) {
			// Actions 4 and 5 require the whole URL to match name-width-height.jpg or .png;
			// otherwise the URL is logged and null is returned instead of the original.
			if ((action == 4 || action == 5)
					&& !Pattern.compile("(\\S+)-(\\d+)-(\\d+).(jpg|png)")
							.matcher(url).matches()) {
				TaoLog.Loge("ImageQuality",
						"BaseResoUtil --> Error on Regex of banner|timeline url: origUrl = "
								+ url);
				return null;
			}

			ImageUrlParts parts = ImageQualityStrategy.parseCdnUrl(url);
			// When the CDN parser cannot split the URL, the whole URL becomes the base with a .jpg
			// suffix.
			if (parts == null) {
				parts = new ImageUrlParts();
				parts.baseUrl = url;
				parts.suffix = ".jpg";
			}

			switch (action) {
			case 1:
				parts.width = 80;
				parts.height = 80;
				break;
			case 2:
				parts.width = 210;
				parts.height = 210;
				break;
			case 3:
				parts.width = 200;
				parts.height = 200;
				break;
			case 4:
				parts.width = 960;
				parts.height = 960;
				break;
			case 5:
			case 6:
				// Example: a URL ending in -300-200.jpg on a density 2.0 screen gives 600 by 400;
				// the int cast truncates, so a width of 101 at density 1.5 gives 151.
				int resizedWidth = parseImageSize(url).width;
				int resizedHeight = parseImageSize(url).height;

				parts.width = (int) (resizedWidth * screenDensity);
				parts.height = (int) (resizedHeight * screenDensity);
				break;
			case 7:
			case 10:
				parts.width = 120;
				parts.height = 120;
				break;
			case 8:
				parts.width = 210;
				parts.height = 210;
				break;
			case 9:
				parts.width = 310;
				parts.height = 310;
				break;
			case 11:
			case 13:
				parts.width = 160;
				parts.height = 160;
				break;
			case 12:
				parts.width = 350;
				parts.height = 350;
				break;
			case 14:
				parts.width = 430;
				parts.height = 430;
				break;
			case 15:
				parts.width = 50;
				parts.height = 50;
				break;
			// Unknown actions keep the size the parser produced, but the URL is still rebuilt from
			// the parts.
			default:
				break;
			}

			url = ImageQualityStrategy.buildCdnUrl(parts);
		}
		return url;
	}
	
}
