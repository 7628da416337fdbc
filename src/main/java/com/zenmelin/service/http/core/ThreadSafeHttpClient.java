/*
 * Lazily builds one shared Apache HttpClient that uses a ThreadSafeClientConnManager and a
 * RetryRequestHandler. Because the getter is synchronized, concurrent first calls create only one
 * client.
 */
package com.zenmelin.service.http.core;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * 线程池共用的线程安全HttpClient.
 */
public class ThreadSafeHttpClient {

	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager());
			client.setHttpRequestRetryHandler(new RetryRequestHandler());
			httpClient = client;
		}
		return httpClient;
	}
}
