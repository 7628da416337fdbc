/*
 * Sends asynchronous requests to a server address read from the report.server.url system property,
 * or a default, with an optional URL suffix and optional name-value parameters. Each request wraps
 * the caller's ISimpleJsonCallable in SimpleJsonHttpCallable and then in DefaultJsonHttpCallable.
 * It puts the wrapped callback in a RequestHolder with the URL and parameters, then submits an
 * HttpTask to the shared thread pool. The call returns before the reply arrives, so results come
 * back only through the callback.
 */
package com.zenmelin.logic.net;

import com.zenmelin.service.http.core.callable.HttpTask;
import com.zenmelin.service.http.core.entity.HttpPoolParameter;
import com.zenmelin.service.http.core.entity.RequestHolder;
import com.zenmelin.service.http.expand.json.DefaultJsonHttpCallable;
import com.zenmelin.service.pool.core.ServiceTask;
import com.zenmelin.service.pool.core.ThreadPoolFactory;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 主要与服务器交互的添加此类.
 */
public class GameHttpUtil {
	
	/**
	 * 发送httpCallable.
	 * @param urlSuffix urlPath地址后缀
	 * @param callback 接口回调函数
	 */
	public static void callInterface(String urlSuffix, ISimpleJsonCallable callback) {
		// The suffix is appended with no separator, and the default base already ends in a slash.
		String url = getConfiguratorUrl() + urlSuffix ;
		sendRequest(url, callback);
	}

	/**
	 * 发送httpCallable 带参数.
	 * @param requestInfo 请求参数
	 * @param callback 接口回调函数
	 */
	public static <T extends Serializable> void callInterface(List<NameValuePair> requestInfo, ISimpleJsonCallable callback) {
		// Without a suffix, the parameters go to the base URL itself.
		String url = getConfiguratorUrl();
		sendRequest(requestInfo, url, callback);
	}

	/**
	 * 发送httpCallable 带参数.
	 * @param requestInfo 请求参数
	 * @param urlSuffix urlPath地址后缀
	 * @param callback 接口回调函数
	 */
	public static <T extends Serializable> void callInterface(List<NameValuePair> requestInfo,String urlSuffix, ISimpleJsonCallable callback) {
		String url = getConfiguratorUrl() + urlSuffix;
		sendRequest(requestInfo, url, callback);
	}

	/**
	 * 上报服务器地址，系统属性 report.server.url 可指向其他服务器.
	 */
	private static String getConfiguratorUrl() {
		// The property is read on each call, so changing it affects later requests.
		return System.getProperty("report.server.url", "http://203.0.113.10:9090/receive/");
	}

	private static void sendRequest(String url, ISimpleJsonCallable callback) {
		// Passes null parameters to the shared request path.
		sendRequest(null, url, callback);
	}

	/**
	 * 使用异步请求.
	 * @param requestInfo 请求参数
	 * @param url 请求参数Url
	 * @param callback 接口回调函数
	 */
	public static <T extends Serializable> void sendRequest(List<NameValuePair> requestInfo, String url, ISimpleJsonCallable callback) {
		RequestHolder requestHolder = new RequestHolder();
		requestHolder.setRequestInfo(requestInfo);
		requestHolder.setUrl(url);
		// The caller's callback is reached only through SimpleJsonHttpCallable, which checks the
		// reply's status before it calls onSucceed or onFailed.
		requestHolder.setHttpCallable(new DefaultJsonHttpCallable(new SimpleJsonHttpCallable(callback)));
		HttpTask httpTask = new HttpTask(HttpPoolParameter.getInstance(), requestHolder);
		// execute hands the task to the pool, so this method returns before the request completes
		// and the callbacks may run on a pool thread.
		ThreadPoolFactory.getIThreadPoolManager().execute(new ServiceTask<Object>(httpTask));
	}
}
