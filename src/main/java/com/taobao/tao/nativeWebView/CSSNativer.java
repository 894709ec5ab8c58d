/*
 * Puts a host prefix after every "url(" in a CSS string, and returns null if anything throws.
 */
package com.taobao.tao.nativeWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 在CSS中每个url(后面插入host前缀，补全其中的url。
 *
 */
public class CSSNativer
{

	public String replace(String source, String host)
	{
		String dest ;
		try
		{
			// 模式
			Pattern pattern1 = Pattern.compile("url\\(");
			Matcher matcher = pattern1.matcher(source);
			int offset = 0;
			StringBuffer dest1 = new StringBuffer(source);
			while(matcher.find())
			{
				// The matcher scans the unchanged source while the buffer grows, so each earlier
				// insertion shifts later positions by host.length(); e.g. host "h/" turns url(a)
				// url(b) into url(h/a) url(h/b).
				int index = matcher.end() + offset;			
				dest1.insert(index, host);
				offset += host.length();
			}
			dest = dest1.toString();
			return dest;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			dest = null;
		}
		return dest;
	}
}
