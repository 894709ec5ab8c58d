package android.taobao.common;

import android.taobao.util.ImageUrlHelper;
import android.taobao.util.ImageUrlHelper.ImageUrlInfo;
import android.taobao.util.TaoSdkHelper;

import java.util.TreeMap;

/**
 * 淘宝相关工具类.
 * 
 */
public class TaoToolBox {

	/**
	 * 布尔判断
	 * @param str
	 * @return
	 */
	public static Boolean isEmpty(final String str){
		// True only for null or the zero-length string; a string of spaces counts as not empty.
		// The result is a boxed Boolean.
		return((str==null) || ("".equals(str)));
	}
	/**
	 * Hiding Constructor.
	 */
	private TaoToolBox() {
	}

	/**
	 * 淘宝图片解析.
	 * @param strPicUrl
	 * @return
	 */
	public static ImageUrlInfo parseImageUrl(final String strPicUrl) {
		return ImageUrlHelper.parseImageUrl(strPicUrl);
	}

	/**
	 * 高效生成淘宝的图片url.
	 * 
	 * @param imgInfo
	 * @return
	 */
	public static String fullURL(final ImageUrlInfo imgInfo) {
		return ImageUrlHelper.fullURL(imgInfo);
	}

	/**
	 * 生成淘宝图片URL.
	 * 
	 * @param originalUrl
	 * @param defultWidth
	 * @return
	 */
	public static String picUrlProcess(final String originalUrl,
			int defultWidth) {
		return ImageUrlHelper.picUrlProcess(originalUrl, defultWidth);
	}

	/**
	 * 计算签名方法，通过统计业务参数列表，以及 TOP secret ，得到调用API 的签名.
	 * 
	 * @param params
	 *            业务参数和系统参数，已经自动按照字母表排序
	 * @param secret
	 *            TOP applied secret
	 * @return string data
	 */
	public static String sign(final TreeMap<String, String> params,
			final String secret) {
		// Because params is a TreeMap, its keys iterate in sorted order, which is the order the
		// signature is built over.
		return TaoSdkHelper.sign(params, secret);
	}

	/**
	 * 判断字符串包含特定标记，并将标记后数据取出返回
	 * 
	 * @param paramString
	 * @param patternName
	 * @param defaultValue
	 * @return
	 */
	public static int getStringOnNum(String paramString, final String patternName,
			final int defaultValue) {
		// Delegates unchanged; defaultValue is passed through for the helper to return when no
		// number is found.
		return TaoSdkHelper.getStringOnNum(paramString, patternName,
				defaultValue);
	}
}
