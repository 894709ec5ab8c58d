package android.taobao.util;

public class TaoPicUrlProcesser {

	/**
	 * Asks the image CDN for a width x height copy, in the same way as ImageUrlHelper: an existing
	 * "_WxH" suffix is replaced, else "_WxH.jpg" is appended. Other URLs come back unchanged.
	 */
	public static String changeURLToSize(String url, int width, int height) {
		if (url == null || url.indexOf("taobao") == -1) {
			return url;
		}
		ImageUrlHelper.ImageUrlInfo info = ImageUrlHelper.parseImageUrl(url);
		if (info == null) {
			info = new ImageUrlHelper.ImageUrlInfo();
			info.baseurl = url;
			info.ext = ".jpg";
		}
		info.width = width;
		info.height = height;
		return ImageUrlHelper.fullURL(info);
	}
}
