/*
 * A base callback that gives empty or log-only defaults for the IHttpCallable hooks, so subclasses
 * override only what they need. Its one stateful piece is the service reference that HttpTask
 * injects.
 */
package com.zenmelin.service.http.core.callable;

import com.zenmelin.service.http.core.entity.RequestParamHolder;
import com.zenmelin.service.http.core.service.IHttpService;
import com.zenmelin.service.log.Logger;

import java.util.Map;

/**
 * 抽象的HTTP异步请求回调.
 * 
 * 可根据具体需求覆盖其中的方法，来实现自己的业务需求逻辑。
 */
public abstract class AbstractHttpCallable implements IHttpCallable {
	
	private static final String TAG = AbstractHttpCallable.class.getSimpleName();
	/**
	 * 重试次数
	 */
	protected int retryCount;
	/**
	 * 最大重试次数
	 */
	protected int retryMaxCount = 3;
	
	/**
	 * HTTP服务类
	 */
	protected IHttpService httpService;

	public AbstractHttpCallable() {
		super();
	}

	/**
	 * Empty by default. HttpTask calls it from its constructor with the service's parameter
	 * holder, before the URL is set.
	 */
	@Override
	public void setRequestParam(RequestParamHolder requestParamHolder) {
		
	}

	@Override
	public void onTaskStart() {
		Logger.i(TAG, "task start .", false);
	}

	@Override
	public void onTaskWait() {
		Logger.i(TAG, "task wait .", false);
	}

	@Override
	public void addHttpHeader(Map<String, String> header) {
		Logger.d(TAG, "addHttpHeader" + header, false);
	}

	@Override
	public boolean filterResponseData(Long responseLength) {
		Logger.d(TAG, "execute filterResponseData", false);
		return false;
	}

	@Override
	public void onResponseHeader(Map<String, String> headerFields) {
		Logger.d(TAG, "headerFields:" + headerFields, false);
	}

	@Override
	public void setHttpService(IHttpService httpService) {
		// HttpTask passes the same DefaultHttpService that it later executes, so subclasses can
		// reach it from any later callback.
		this.httpService = httpService;
	}

	public IHttpService getHttpService() {
		return this.httpService;
	}
}
