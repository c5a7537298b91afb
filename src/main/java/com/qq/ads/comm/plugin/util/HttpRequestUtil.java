/*
 * Fire-and-forget GET helper: the shorter overloads funnel into the four-argument sendGet,
 * defaulting to high priority, no headers and no callback. That method builds the request, copies
 * the headers, logs it and hands it to the shared HttpClient.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.net.HttpClient;
import com.qq.e.comm.plugin.net.RequestCallback;
import com.qq.e.comm.plugin.net.RequestPriority;
import com.qq.e.comm.plugin.net.http.HttpRequest2;
import com.qq.e.comm.plugin.net.http.HttpRequestImpl;
import com.qq.e.comm.plugin.net.http.HttpResponse;

import java.util.Map;

public class HttpRequestUtil {

	/***************************************************************************
	 * Java 调用GET接口
	 ***************************************************************************/

	public static void sendGet(final String url) {
		// Defaults to high priority.
		HttpRequestUtil.sendGet(url, true, null);
	}
	
	public static void sendGet(final String url, boolean isHighLevel) {
		HttpRequestUtil.sendGet(url, isHighLevel, null);
	}
	
	public static void sendGet(final String url, boolean isHighLevel, RequestCallback callback) {
		HttpRequestUtil.sendGet(url, isHighLevel, null, callback);
	}

	public static void sendGet(final String url, boolean isHighLevel, Map<String, String> headers, RequestCallback callback) {
		// A null or empty URL is only logged: no request is sent and the callback is never called.
		if (TextUtils.isEmpty(url)) {
			Logger.debug(Base64DecryptUtils.decrypt(new byte[]{},73));
		} else {
			Logger.debug(Base64DecryptUtils.decrypt(new byte[]{},160)+url);
			HttpRequest2 httpRequest = new HttpRequestImpl(url, HttpRequest2.HttpMethod.GET, null);
			if (headers != null) {
				for (Map.Entry<String, String> kv : headers.entrySet()) {
					httpRequest.addHeader(kv.getKey(), kv.getValue());
				}
			}
			String requestInfo = Logger.describeRequest(httpRequest);
			Logger.logValue(HexDecryptUtils.decrypt(new byte[]{},52), requestInfo);
			// isHighLevel chooses High or Low priority. A null callback is replaced with one that
			// only logs the status code or exception message, so nothing is reported back to the
			// caller.
			HttpClient.getInstance().execute(httpRequest, isHighLevel ? RequestPriority.PriorityLevel.High : RequestPriority.PriorityLevel.Low, callback == null ? new RequestCallback() {
				
				@Override
				public void onResponse(HttpRequest2 request, HttpResponse response) {
					Logger.debug(HexDecryptUtils.decrypt(new byte[]{},181)+url+Base64DecryptUtils.decrypt(new byte[]{},125)+response.getStatusCode());
				}
				
				@Override
				public void onException(Exception exception) {
					Logger.log(Base64DecryptUtils.decrypt(new byte[]{},119)+url+Base64DecryptUtils.decrypt(new byte[]{},19)+exception.getMessage());
				}
			} : callback);
		}
	}
}
