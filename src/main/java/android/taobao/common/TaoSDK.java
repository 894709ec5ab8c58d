package android.taobao.common;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.taobao.apirequest.ApiRequestMgr;
import android.taobao.apirequest.IEcodeProvider;
import android.taobao.apirequest.TaoApiRequest;

import com.taobao.tao.imagepool.ImagePool;

/**
 * 淘宝SDK 入口类.
 * 
 */
public class TaoSDK {

	/**
	 * Hidden constructor.
	 */
	private TaoSDK() {
	}

	/**
	 * 释放资源.
	 */
	public static void destroy() {
		// Only ApiRequestMgr is released here; ImagePool and SecurityManager are left as they are.
		ApiRequestMgr.getInstance().destroy();
	}

	/**
	 * start to init TaoSDK.
	 * @param appCxt 全局上下文
	 * @param baseUrl 接口请求地址
	 * @param appkey 申请的服务器接口key
	 * @param dirName 图片缓存文件夹
	 * @param maxSize 定义缓存文件的总大小
	 */
	public static void init(final Application appCxt, final String baseUrl,
			final String appkey, String dirName, String maxSize) {
		// This overload also sets up the image pool, after the common components, passing dirName
		// and maxSize through as given.
		SDKConfig.getInstance().setGlobalContext(appCxt).setGlobalBaseUrl(
				baseUrl).setGlobalAppkey(appkey);
		initCommonComponent(appCxt);
		ImagePool.instance().Init(appCxt, dirName, maxSize);
	}

	/**
	 * init TaoSDK.
	 * @param cxt
	 * @param baseUrl
	 * @param appkey
	 */
	public static void init(final Context cxt, final String baseUrl,
			final String appkey) {
		SDKConfig.getInstance().setGlobalContext(cxt).setGlobalBaseUrl(baseUrl)
				.setGlobalAppkey(appkey);
		initCommonComponent(cxt);
	}

	/**
	 * start to init TaoSDK.
	 * @param cxt 全局上下文
	 * @param appkey 申请的服务器接口key
	 * @param appSecret 申请的服务器接口appsecret
	 * @param baseUrl 接口请求地址
	 * @param ttid 获得的TTID id
	 * @param ecodeProvider 获得ECODE
	 */
	public static void init(final Context cxt, final String appkey,
			final String appSecret, final String baseUrl, final String ttid,
			final IEcodeProvider ecodeProvider) {
		SDKConfig.getInstance().setGlobalContext(cxt).setGlobalAppkey(appkey)
				.setGlobalBaseUrl(baseUrl).setGlobalIEcodeProvider(
						ecodeProvider).setGlobalTTID(ttid).setGlobalAppSecret(
						appSecret);
		initCommonComponent(cxt);
	}

	/**
	 * start to init TaoSDK.
	 * @param cxt 全局上下文
	 * @param appkey 申请的服务器接口key
	 * @param appSecret 申请的服务器接口appsecret
	 * @param baseUrl 接口请求地址
	 * @param ttid 获得的TTID id
	 * @param ecodeProvider 获得ECODE
	 * @param fileRootDir 网络图片缓存文件目录根
	 */
	public static void init(final Context cxt, final String appkey,
			final String appSecret, final String baseUrl, final String ttid,
			final IEcodeProvider ecodeProvider, final String fileRootDir) {
		// Same settings as the six-argument form, plus the root directory for saved files.
		SDKConfig.getInstance().setGlobalContext(cxt).setGlobalAppkey(appkey)
				.setGlobalBaseUrl(baseUrl).setGlobalIEcodeProvider(
						ecodeProvider).setGlobalTTID(ttid).setGlobalAppSecret(
						appSecret).setGlobalSaveFileRootDir(fileRootDir);
		initCommonComponent(cxt);
	}

	/**
	 * Every init overload fills in SDKConfig first and only then calls this, so the settings are
	 * stored before any component is initialised.
	 */
	private static void initCommonComponent(final Context cxt) {
		TaoApiRequest.init(cxt);
		ApiRequestMgr.getInstance().init(cxt);
		// The cast requires cxt to be a ContextWrapper, such as an Application or Activity; any
		// other Context throws ClassCastException.
		android.taobao.apirequest.SecurityManager.getInstance().init((ContextWrapper) cxt);
	}
}
