/*
 * Shows JavaScript alert and confirm calls from a WebView as native dialogs built on the stored
 * context. Each handler returns true, and the dialog listeners later settle the pending JsResult
 * kept in the result field.
 */
package com.taobao.tao.nativeWebView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.taobao.util.TaoLog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SmpWebChromeClient extends WebChromeClient {

	private Context context;
	/**
	 * Listeners read this field, so it holds the JsResult of the most recent alert or confirm.
	 */
	JsResult result;
	
	public SmpWebChromeClient(Context context) {
		this.context = context;
	}
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		
		this.result = result;
		 new AlertDialog.Builder(context)
		   .setTitle("提示")
		   .setMessage(message)
		   .setPositiveButton("确定", 
				   new DialogInterface.OnClickListener() {
					   
					   
					  @Override
					 public void onClick(DialogInterface dialog, int which) {
						 SmpWebChromeClient.this.result.confirm();
					}
				})
		   .setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				TaoLog.Logd("Taobao", "Alert cancel");
				// Dismissing the alert with back still confirms it, so page script is not left
				// waiting.
				SmpWebChromeClient.this.result.confirm();
			}
		}).show();
		 // True tells the WebView this client shows the dialog and will complete the JsResult
		 // itself.
		 return true;
		
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
		this.result = result;
		new AlertDialog.Builder(context)
		.setTitle("提示")
		.setMessage(message)
		.setPositiveButton("确定", 
				new DialogInterface.OnClickListener() {
					
					
					public void onClick(DialogInterface dialog, int which) {
						SmpWebChromeClient.this.result.confirm();
					}
					
					
				})
		.setNegativeButton("取消", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SmpWebChromeClient.this.result.cancel();

					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						// Backing out of a confirm counts as cancel, so the script receives false.
						SmpWebChromeClient.this.result.cancel();
					}
				}).show();

		return true;
	}
	

}
