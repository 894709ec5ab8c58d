/*
 * Rewrites image URLs so they request a given square size, using a suffix made of "_", width "x"
 * height, an optional crop code and an extension. changeURLToSize parses an existing suffix with
 * parseImageUrl, swaps in the new size and rebuilds the URL with fullURL, appending a ".jpg"
 * suffix when none parses. picUrlProcess does a regex-based variant. The Xc and Xz wrappers return
 * the part before the last '|' for URLs containing ".webp", and resize all other URLs.
 */
package android.taobao.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlHelper {
	/*
	 * mode = 0 不裁减 1 按正方形 xz 2 按比例 xc
	 */
	public static final int NO_CJ = 0;
	/**
	 * XZ and XC pick the cj codes "xz" and "xc" in changeURLToSize; NO_CJ or any other mode gives
	 * no code.
	 */
	public static final int XZ = 1;
	public static final int XC = 2;
	public static String changeURLToSize( String baseurl, int newsize, int mode)
	{
		// A size of -1, a null URL, or one lacking the "taobao" substring is returned unchanged.
		if (-1 == newsize || baseurl == null || -1 == baseurl.indexOf( "taobao" ))
		{
			return baseurl;
		}

		baseurl = baseurl.replace(" ", "");
		ImageUrlInfo urlInfo = parseImageUrl( baseurl );
		if ( null == urlInfo )
		{
			// With no parsable suffix the whole URL becomes the base, e.g. "h/taobao/a.png" with
			// size 100 and XZ gives "h/taobao/a.png_100x100xz.jpg".
			urlInfo = new ImageUrlInfo();
			if ( 0 > baseurl.lastIndexOf( '.' ) )
				return baseurl;
			urlInfo.ext = ".jpg";
			urlInfo.baseurl = baseurl;
			urlInfo.width = newsize;
			urlInfo.height = newsize;
			if(mode==XZ)
				urlInfo.cj="xz";
			else if(mode==XC)
				urlInfo.cj="xc";
			else urlInfo.cj="";
		}
		else
		{
			// parseImageUrl leaves cj null, so fullURL writes no crop code here and the extension
			// is kept, e.g. "a_60x60.jpg" at 120 gives "a_120x120.jpg".
			urlInfo.height = newsize;
			urlInfo.width = newsize;
		} // end if
		return fullURL( urlInfo );
	} // end changeURLToSize
	public static String fullURL( ImageUrlInfo imgUrlInfo )
	{
		// A null cj is replaced by "" in the passed object itself.
		if(imgUrlInfo.cj == null){
			imgUrlInfo.cj = "";
		}
		return imgUrlInfo.baseurl + "_" + imgUrlInfo.width + "x" + imgUrlInfo.height + imgUrlInfo.cj + imgUrlInfo.ext;
	} // end fullURL
	public static ImageUrlInfo parseImageUrl( String url )
	{
		ImageUrlInfo ret = null;
		int pos, dotPos, xPos, width = 0, height = 0;
		ImageUrlInfo imgUrl = new ImageUrlInfo();
		// get the extension
		if ( 0 > ( dotPos = url.lastIndexOf( '.' ) ) )
		{
			return ret;
		}
		// The extension keeps its leading dot.
		imgUrl.ext = url.substring( dotPos );

		if ( 0 > ( xPos = url.lastIndexOf( 'x',dotPos - 1 ) ) )
		{
			return ret;
		}
		for ( int i = xPos + 1; i < dotPos; i++ )
		{
			// Height digits are read after the 'x' up to the first non-digit; no digits, or a zero
			// value, returns null.
			int val = ( int ) ( url.charAt( i ) - '0' );
			if ( val < 0 || val > 9 )
			{
				break;
			}
			height = height * 10 + val;
		}
		if ( height <= 0 )
		{
			return ret;
		}

		if ( 0 > ( pos = url.lastIndexOf( '_',xPos - 1 ) ) )
		{
			return ret;
		}
		// The base is everything before the last '_' that precedes the 'x'.
		imgUrl.baseurl = url.substring( 0, pos );
		for ( int i = pos + 1; i < xPos; i++ )
		{
			// Width is read the same way, so "_120x90.jpg" gives width 120 and height 90.
			int val = ( int ) ( url.charAt( i ) - '0' );
			if ( val < 0 || val > 9 )
			{
				break;
			}
			width = width * 10 + val;
		} // endfor
		if ( width <= 0 )
		{
			return ret;
		}
		imgUrl.width = width;
		imgUrl.height = height;
		ret = imgUrl;
		return ret;
	} // end parseImageUrl
	/*
	 * 根据size得到处理后的img url
	 */

	public static String picUrlProcess(String url, int size) {
		String ret  =	 url;
		// 	新url替换从老url
		if(url==null||!url.contains("taobao"))
			return ret;
		// Only the part before the first '|' is kept, provided that '|' is not at index 0.
		int sepExcludeWebp = url.indexOf('|');
		if(sepExcludeWebp>0)
			url = url.substring(0,sepExcludeWebp);
		url = url.replace(" ", "");
		// 利用正则 匹配形如_120x120.jpg
		Pattern patternGeneric= Pattern.compile("_\\d+x\\d+\\.jpg", Pattern.CASE_INSENSITIVE);
		Matcher matcherGeneric=patternGeneric.matcher(url);
		boolean isFind = matcherGeneric.find();
		String replaceStr = "_" + size + "x" + size + ".jpg";
		if(isFind){
			// Matching ignores case and replaces every match, e.g. "a_60x60.jpg" at 200 gives
			// "a_200x200.jpg"; without a match the suffix is appended.
			url = matcherGeneric.replaceAll(replaceStr);
		}else{
			url +=  replaceStr;
		}
		ret = url;
		return ret;
	}
	//< in the webp case return webp pic,else changeurl xc
	public static String picUrlProcessXc(String url,int size){
		// The webp branch ignores size.
		if (hasWebpUrl(url)) {
			return getWebpPicUrl(url);
		} else {
			// mode 2==xc
			return changeURLToSize(url, size, XC);
		}
	}
	//< in the webp case return webp pic,else changeurl xz
	public static String picUrlProcessXz(String url,int size){
		if (hasWebpUrl(url)) {
			return getWebpPicUrl(url);
		} else {
			// mode 1 ==xz
			return changeURLToSize(url, size, XZ);
		}
	}

	/**
	 * webp 在tfs的存储url形如 xxxxxxxj.webp|xxxxxx4.webp，这里取最后一个分隔符之前的部分。
	 */
	public static String getWebpPicUrl(String url) {
		if (url ==null){
			TaoLog.Loge("WEBP", "url is empty, sure?");
			url = "";
		}else{
			String lowerUrl = url.toLowerCase();
			if ( -1 != lowerUrl.indexOf("taobao") ) {
				int webpIndex = lowerUrl.lastIndexOf(".webp");
				if ( -1 == webpIndex ) {
					TaoLog.Logv("WEBP", "Can not find the webp info. url is " + url);
				}
				else {

					int webpTailIndex = webpIndex;
					// The separator is searched at or before the last ".webp", so "a.webp|b.webp"
					// gives "a.webp".
					int separatorIndex = url.lastIndexOf("|", webpTailIndex);

					if ( -1 == separatorIndex )	{
						// Without a separator the URL is returned unchanged.
						TaoLog.Loge("WEBP", "Can not find the separator. url is " + url);
					}
					else {
						try{
							url = url.substring(0, separatorIndex);
						}catch(IndexOutOfBoundsException e){
							TaoLog.Loge("WEBP", "Webp not support. Url format is error. url is " + url);
							url = "";
						}
					}// end parse url
				} // end valid url

			} // end valid tfs webp url
		}

		return url;
	}
	/**
	 * webp 在tfs的存储url形如 xxxxxxxj.webp|xxxxxx4.webp，这里判断是否包含 webp 地址
	 */
	public static boolean hasWebpUrl(String url) {
		boolean ifHasWebp = false;
		if (url ==null){
			TaoLog.Loge("WEBP", "url is empty, sure?");
		}else{
			// Unlike getWebpPicUrl, this check ignores case but does not require "taobao" in the
			// URL.
			url = url.toLowerCase();
			int webpIndex = url.lastIndexOf(".webp");
			if ( -1 != webpIndex ) {
				ifHasWebp = true;
			}
		}

		return ifHasWebp;
	}
	/**
	 * An image URL split into base, size, crop mode ("", "xz" or "xc") and extension.
	 */
	public static class ImageUrlInfo {
		public String baseurl;
		public int width;
		public int height;
		/**
		 * Null when the object comes from parseImageUrl.
		 */
		public String cj;
		public String ext;
	}
}
