/*
 * Static entry points that queue one asynchronous HTTP request on the shared thread pool. Each
 * overload puts the parameters and URL into a RequestHolder and wraps the caller's callback so
 * that the outermost handler is always a DefaultJsonHttpCallable. It then builds an HttpTask with
 * the singleton pool parameters and hands it, inside a ServiceTask, to the pool manager. The
 * overloads differ only in the callback type, which decides the adapter placed between the
 * caller's callback and DefaultJsonHttpCallable.
 */
package com.zenmelin.service.http;

import com.zenmelin.service.http.core.callable.HttpTask;
import com.zenmelin.service.http.core.entity.HttpPoolParameter;
import com.zenmelin.service.http.core.entity.RequestHolder;
import com.zenmelin.service.http.expand.json.CustomHeaderHttpCallable;
import com.zenmelin.service.http.expand.json.CustomRequestParamsHttpCallable;
import com.zenmelin.service.http.expand.json.DefaultJsonHttpCallable;
import com.zenmelin.service.http.expand.json.ICustomHeaderHttpCallable;
import com.zenmelin.service.http.expand.json.ICustomRequestParamsCallable;
import com.zenmelin.service.http.expand.json.IJsonCallable;
import com.zenmelin.service.http.expand.json.IJsonHttpCallable;
import com.zenmelin.service.http.expand.json.JsonHttpCallable;
import com.zenmelin.service.pool.core.ServiceTask;
import com.zenmelin.service.pool.core.ThreadPoolFactory;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 框架提供的HTTP访问工具类.
 */
public class HttpUtil {
	
	/**
	 * 发送一个不带请求参数的HTTP请求.
	 * @param url 访问地址
	 * @param callable HTTP异步请求回调
	 */
	public static void sendRequest(String url, ICustomHeaderHttpCallable callable) {
		// The null parameter list is carried through to HttpTask, which then skips setting request
		// data on the service.
		HttpUtil.sendRequest(null, url, callable);
	}
	
	/**
	 * 发送一个不带请求参数的HTTP请求.
	 * @param url 访问地址
	 * @param callable HTTP异步请求回调
	 */
	public static void sendRequest(String url, ICustomRequestParamsCallable callable) {
		HttpUtil.sendRequest(null, url, callable);
	}
	
	/**
	 * 发送一个不带请求参数的JSON HTTP请求.
	 * @param url 访问地址
	 * @param callable HTTP异步请求回调
	 */
	public static <M> void sendRequest(String url, IJsonCallable callable) {
		HttpUtil.sendRequest(null, url, callable);
	}
	
	/**
	 * 发送一个不带请求参数的自定义JSON HTTP请求.
	 * @param url 访问地址
	 * @param callable HTTP异步请求回调
	 */
	public static <M> void sendRequest(String url, IJsonHttpCallable callable) {
		HttpUtil.sendRequest(null, url, callable);
	}

	/**
	 * 发送一个带请求参数的HTTP请求.
	 * @param requestInfo 需要传递的参数
	 * @param url 访问地址
	 * @param callable HTTP异步请求回调
	 */
	public static<T extends Serializable> void sendRequest(List<NameValuePair> requestInfo, String url, ICustomHeaderHttpCallable callable) {
		RequestHolder holder = new RequestHolder();
		holder.setRequestInfo(requestInfo);
		holder.setUrl(url);
		// The header callback is first adapted by CustomHeaderHttpCallable and then wrapped. The
		// outer object is the one HttpTask wires to the HTTP service.
		holder.setHttpCallable(new DefaultJsonHttpCallable(
				new CustomHeaderHttpCallable(callable)));
		HttpTask task = new HttpTask(HttpPoolParameter.getInstance(), holder);
		// The task runs on a pool thread, so this method returns before any response arrives, and
		// results reach the caller only through the callback.
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<T>(task));
	}
	
	/**
	 * 发送一个带请求参数的HTTP请求.
	 * @param requestInfo 需要传递的参数
	 * @param url 访问地址
	 * @param callable HTTP异步请求回调
	 */
	public static<T extends Serializable> void sendRequest(List<NameValuePair> requestInfo, String url, ICustomRequestParamsCallable callable) {
		RequestHolder holder = new RequestHolder();
		holder.setRequestInfo(requestInfo);
		holder.setUrl(url);
		// This follows the same wrapping order, with CustomRequestParamsHttpCallable as the
		// adapter.
		holder.setHttpCallable(new DefaultJsonHttpCallable(
				new CustomRequestParamsHttpCallable(callable)));
		HttpTask task = new HttpTask(HttpPoolParameter.getInstance(), holder);
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<T>(task));
	}
	
	/**
	 * 发送一个带请求参数的JSON HTTP请求.
	 * @param requestInfo 需要传递的参数
	 * @param url 访问地址
	 * @param callable HTTP异步请求回调
	 */
	public static<T extends Serializable, M> void sendRequest(
			List<NameValuePair> requestInfo, String url, IJsonCallable callable) {
		RequestHolder holder = new RequestHolder();
		holder.setRequestInfo(requestInfo);
		holder.setUrl(url);
		// JsonHttpCallable adapts the plain JSON callback before the default wrapper is added.
		holder.setHttpCallable(new DefaultJsonHttpCallable(
				new JsonHttpCallable(callable)));
		HttpTask task = new HttpTask(
				HttpPoolParameter.getInstance(), holder);
		ThreadPoolFactory.getIThreadPoolManager().execute(
				new ServiceTask<T>(task));
	}
	
	/**
	 * 发送一个带请求参数的自定义JSON HTTP请求.
	 * @param requestInfo 需要传递的参数
	 * @param url 访问地址
	 * @param callable HTTP异步请求回调
	 */
	public static<T extends Serializable> void sendRequest(
			List<NameValuePair> requestInfo, String url, IJsonHttpCallable callable) {
		RequestHolder holder = new RequestHolder();
		holder.setRequestInfo(requestInfo);
		holder.setUrl(url);
		// An IJsonHttpCallable needs no adapter and is wrapped directly.
		holder.setHttpCallable(new DefaultJsonHttpCallable(callable));
		HttpTask task = new HttpTask(HttpPoolParameter.getInstance(), holder);
		ThreadPoolFactory.getIThreadPoolManager().execute(new ServiceTask<T>(task));
	}
}
