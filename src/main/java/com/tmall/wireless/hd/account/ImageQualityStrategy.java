/*
 * Rewrites CDN image URLs of the form base_WxH.ext so the requested size suits the device. The
 * size is scaled by a factor chosen from the screen width class and the network type, snapped up
 * to the nearest entry of the CDN size list, capped, and made square. parseCdnUrl and buildCdnUrl
 * split and rebuild such URLs for decideUrl, decideStoragePath and getBaseUrl. strategyMode 0
 * turns every rewrite off, and setting the mode recycles the shared bitmap pool.
 */
package com.tmall.wireless.hd.account;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.util.TaoLog;

import com.taobao.tao.imagepool.IImageQualityStrategy;
import com.taobao.tao.imagepool.ImagePool;
import com.taobao.tao.util.WebPBitmapHelper;

import java.util.regex.Pattern;

public class ImageQualityStrategy implements IImageQualityStrategy {

    /**
     * cdn图片分辨率 
     */
    private static int[] cdnSizes = new int[] { 24, 30, 40, 60, 64, 70, 80,
            90, 100, 110, 120, 128, 130, 160, 170, 190, 200, 250, 310, 350,
    		430, 670, 720, 760 };
    /**
     * Large screens scale by 2.25 on wifi and 1.2 otherwise, small screens by 0.75 off wifi or 1.0
     * on it, and medium screens by the integer ratios 3/4 or 3/2.
     */
    private static float wifiLargeScale = 2.25f;
    private static float mobileLargeScale = 1.2f;
    private static int smallScaleNum = 3, smallScaleDen = 4;
    private static int mediumScaleNum = 3, mediumScaleDen = 2;
    private static float wifiMediumScale = 1.0f;
    private static float smallScreenScale = 0.75f;

    // 图片下载策略
    private int strategyMode = 1;

    private Context context;
    private int screenWidth;
    private int screenHeight;

    public ImageQualityStrategy(Context context, int width, int height) {
        this.context = context;
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * With larger true this gives the bigger of size and nearestSize, with larger false the
     * smaller; (250, 120, true) gives 250.
     */
    private int clampSize(int size, int nearestSize, boolean larger) {
        if (larger && size <= nearestSize) {
            return nearestSize;
        } else if (!larger && size > nearestSize) {
            return nearestSize;
        }
        return size;
    }
    /***
     * 返回与size最接近的cdn尺寸
     */
    static int nearestCdnSize(int size, boolean findLarger) {
        int idx = searchNearestSize(cdnSizes, size, findLarger);
        return cdnSizes[idx];
    }

    /**
     * Returns an index. An exact match returns its own index; otherwise the loop ends with
     * sizeArr[j] the largest entry below size, so ceiling steps to j+1 unless j is already last,
     * and flooring keeps j. A size below the first entry yields index 0 either way. Searching
     * cdnSizes for 225 with ceiling ends with j on 200 and steps to 250.
     */
    static int searchNearestSize(int[] sizeArr, int size, boolean findLarger) {
        int i = 0;
        int j = sizeArr.length - 1;
        while (i <= j) {
            int m = (i + j) / 2;
            if (size == sizeArr[m]) {
                return m;
            } else if (size < sizeArr[m]) {
                j = m - 1;
            } else {
                i = m + 1;
            }
        }

        if (j < 0) {
            // 比最小的size还小
            j = 0;
        } else {
            if (findLarger) {
                // Ceiling , find larger one
                if (size > sizeArr[j]) {
                    if (j + 1 <= (sizeArr.length - 1)) {
                        j = j + 1;
                    }
                }
            } else {
                // Flooring, find smaller one
                if (size < sizeArr[j]) {
                    if (j - 1 >= 0) {
                        j = j - 1;
                    }
                }
            }
        }

        return j;
    }

    /**
     * 从cdn图片url中解析其基本分量
     */
    public static ImageUrlParts parseCdnUrl(String url) {
        // img_120x120.jpg splits into baseUrl img, width 120, height 120 and suffix .jpg. Null
        // comes back when there is no dot, no 'x' before the last dot, no '_' before that 'x', or
        // a non-digit in either number; an empty digit run parses as 0.
        ImageUrlParts parts = new ImageUrlParts();
        int index = url.lastIndexOf('.');
        if (index < 0) {
            return null;
        }

        // A URL ending in _WxH after its extension, such as img.jpg_120x120, gets .jpg appended,
        // and img.jpg_120x120.jpg then parses to baseUrl img.jpg with the same sizes.
        boolean hasWidthHeight = Pattern.compile("(\\S+)_(\\d+)x(\\d+)")
                .matcher(url).matches();
        if (hasWidthHeight) {
            parts.suffix = url.substring(index, url.lastIndexOf("_"));
            url = url + parts.suffix;
            index = url.lastIndexOf('.');
        } else {
            parts.suffix = url.substring(index);
        }

        int x = url.lastIndexOf('x', index - 1);
        if (x >= 0) {
            int height = 0;
            for (int i = x + 1; i < index; ++i) {
                char c = url.charAt(i);
                if (c < '0' || c > '9') {
                    return null;
                }
                height = height * 10 + c - '0';
            }
            int w = url.lastIndexOf('_', x - 1);
            if (w < 0) {
                return null;
            }
            parts.baseUrl = url.substring(0, w);
            w++;
            int width = 0;
            for (int i = w; i < x; ++i) {
                char c = url.charAt(i);
                if (c < '0' || c > '9') {
                    return null;
                }
                width = width * 10 + c - '0';
            }
            parts.width = width;
            parts.height = height;
        } else {
            return null;
        }
        return parts;
    }

    public static String buildCdnUrl(ImageUrlParts parts) {
        return parts.baseUrl + "_" + parts.width + "x" + parts.height
                + parts.suffix;
    }

    /**
     * 是否是cdn服务器支持的分辨率
     */
    private boolean isCdnSize(int size) {
        boolean find = false;
        for (int i = 0; i < cdnSizes.length; ++i) {
            if (cdnSizes[i] == size) {
                find = true;
                break;
            }
        }
        return find;
    }

    /**
     * 640 or more is large, under 480 is small, and the widths in between are medium.
     */
    private boolean isLargeScreen() {
        return screenWidth >= 640;
    }

    private boolean isSmallScreen() {
        return screenWidth < 480;
    }

    /***
     * 是否wifi连接
     */
    boolean isWifiConnected() {
        // The first network found connected or connecting decides: if it is not of type WIFI the
        // result is false, even when a later entry is wifi.
        boolean bFlag = false;
        String networkType = "NO";
        NetworkInfo info[] = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i] == null) {
                    continue;
                }

                NetworkInfo.State stat = info[i].getState();
                if (stat == NetworkInfo.State.CONNECTED
                        || stat == NetworkInfo.State.CONNECTING) {
                    networkType = info[i].getTypeName();
                    bFlag = networkType.equalsIgnoreCase("WIFI");
                    break;
                }
            }
        }
        return bFlag;
    }


	/**
	 * Among the candidates that parse, picks the one with the smallest width not below the
	 * original's and returns it rebuilt; on equal widths the later one wins. With the original at
	 * 100 and candidates at 80, 250 and 120, the 120 one is returned. If the original does not
	 * parse, urls is null or nothing qualifies, the original comes back.
	 */
	@Override
	public String decideStoragePath(String originUrl, String[] urls) {
		if (strategyMode != 0) {
			ImageUrlParts hot = parseCdnUrl(originUrl);
			ImageUrlParts nearest = null;
			String name = originUrl;
			if (hot != null && urls != null) {
				for (int i = 0; i < urls.length; i++) {
					ImageUrlParts part = parseCdnUrl(urls[i]);
					if (part != null) {
						if (part.width >= hot.width) {
							if (nearest == null) {
								nearest = part;
							} else if (nearest.width >= part.width) {
								nearest = part;
							}
						}
					}
				}
				if (nearest != null) {
					name = buildCdnUrl(nearest);
				}
			}
			TaoLog.Logi("ImageQuality","decideStorageUrl() : originalPath = "+originUrl +"  : name = " +name );
			originUrl = name;
		}
		return originUrl;
	}

    @Override
    public String decideUrl(String originUrl) {
        if (strategyMode == 0) {
            return originUrl;
        }

        if (originUrl == null) {
            TaoLog.Logw("TaoSdk.ImgPool", "null pointer originUrl");
            return originUrl;
        }

        if (originUrl.indexOf("marketcdn") == -1 && originUrl.indexOf("wimg.market") == -1) {
            TaoLog.Logd("ImageQuality"
                    , "It's not a marketcdn url : " + originUrl);
            return originUrl;
        }

        ImageUrlParts parts = parseCdnUrl(originUrl);
        if (parts == null) {
            return originUrl;
        }

        // A size missing from cdnSizes only logs a warning; the rewrite goes ahead.
        boolean bCdnSize = isCdnSize(parts.width);
        if (!bCdnSize) {
            TaoLog.Logw("Market", "the url size is not a cdn size url:"
                    + originUrl);
        }

        boolean isWifi = isWifiConnected();

        // On a large screen with wifi and mode 1, 100x100 scales to 225 and snaps up to 250,
        // giving base_250x250 plus the suffix. On a medium screen off wifi, 100 times 3 over 4 is
        // 75, which snaps up to 80.
        int suggestWidth = 0, suggestHeight = 0;

        if (this.isLargeScreen()) {
            if ((isWifi && strategyMode != 3)
                    || (strategyMode == 2)) {
                suggestWidth = nearestCdnSize(
                        (int) (parts.width * wifiLargeScale), true);
                suggestHeight = nearestCdnSize(
                        (int) (parts.height * wifiLargeScale), true);
            } else if ((!isWifi && strategyMode != 2)
                    || (strategyMode == 3)) {
                suggestWidth = nearestCdnSize(
                        (int) (parts.width * mobileLargeScale), true);
                suggestHeight = nearestCdnSize(
                        (int) (parts.height * mobileLargeScale), true);
            }
        } else if (this.isSmallScreen()) {
            if ((!isWifi && strategyMode != 3)
                    || (strategyMode == 2)) {
                suggestWidth = nearestCdnSize(
                        (int) (parts.width * smallScreenScale), true);
                // The first branch of small and medium screens caps at 310 and the second at 430;
                // large screens are bounded only by the list's largest entry, 760.
                if (suggestWidth > 310) {
                    suggestWidth = 310;
                }
                suggestHeight = nearestCdnSize(
                        (int) (parts.height * smallScreenScale), true);
                if (suggestHeight > 310) {
                    suggestHeight = 310;
                }
            } else if ((isWifi && strategyMode != 2)
                    || (strategyMode == 3)) {
                suggestWidth = nearestCdnSize(
                        (int) (parts.width * wifiMediumScale), true);
                if (suggestWidth > 430) {
                    suggestWidth = 430;
                }
                suggestHeight = nearestCdnSize(
                        (int) (parts.height * wifiMediumScale), true);
                if (suggestHeight > 430) {
                    suggestHeight = 430;
                }
            }
        } else {
            if ((!isWifi && strategyMode != 3)
                    || (strategyMode == 2)) {
                suggestWidth = nearestCdnSize((parts.width * smallScaleNum)
                        / smallScaleDen, true);
                if (suggestWidth > 310) {
                    suggestWidth = 310;
                }
                suggestHeight = nearestCdnSize((parts.height * smallScaleNum)
                        / smallScaleDen, true);
                if (suggestHeight > 310) {
                    suggestHeight = 310;
                }
            } else if ((isWifi && strategyMode != 2)
                    || (strategyMode == 3)) {
                suggestWidth = nearestCdnSize((parts.width * mediumScaleNum)
                        / mediumScaleDen, true);
                if (suggestWidth > 430) {
                    suggestWidth = 430;
                }
                suggestHeight = nearestCdnSize((parts.height * mediumScaleNum)
                        / mediumScaleDen, true);
                if (suggestHeight > 430) {
                    suggestHeight = 430;
                }
            }
        }

        // Check the cdn size 80x40, it is special
        if (suggestWidth != suggestHeight
                && !(suggestWidth == 80 && suggestHeight == 40)
                && !(suggestWidth == 60 && suggestHeight == 30)) {
            // Unequal sizes other than 80x40 and 60x30 become square at the larger of the two, so
            // 250x120 becomes 250x250.
            suggestHeight = clampSize(suggestWidth, suggestHeight, true);
            suggestWidth = suggestHeight;
        }

        String suggestUrl = parts.baseUrl + "_" + suggestWidth + "x"
                + suggestHeight + parts.suffix;

        // The webp form is requested only off wifi and when the helper reports support; the
        // original suffix stays in front of it.
        if (WebPBitmapHelper.isSupportWebp() && !isWifi) {
            suggestUrl = suggestUrl + "_.webp";
        }

        TaoLog.Logv("ImageQuality", "decideUrl() : " + suggestUrl);

        return suggestUrl;
    }

    @Override
    public String getBaseUrl(String url) {
        // Strips _WxH and the suffix, so size variants of one image share one base; URLs that do
        // not parse are returned as they are.
        if (strategyMode != 0) {
            ImageUrlParts parts = parseCdnUrl(url);
            if (parts != null)
                url = parts.baseUrl;
        }

        return url;
    }

    @Override
    public int getStrategyMode() {
        return strategyMode;
    }

    @Override
    public void setStrategyMode(int mode) {
        // Every bitmap in the shared pool is recycled, since images already loaded were sized
        // under the old mode.
        strategyMode = mode;
        ImagePool.instance().ForceBitmapRecycleAll();
    }
}
