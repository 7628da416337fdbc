/*
 * Callback for one HTTP request, attached to a service through IHttpService.setHttpCallable.
 * Besides hooks for request parameters and headers, it reports three separate outcomes: a response
 * entity with its status code, an error status code alone, and an HttpException.
 * filterResponseData is given the response length.
 */
package com.zenmelin.service.http.core.callable;

import com.zenmelin.service.http.core.HttpException;
import com.zenmelin.service.http.core.entity.RequestParamHolder;
import com.zenmelin.service.http.core.service.IHttpService;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * HTTP异步请求回调.
 */
public interface IHttpCallable {

	void setRequestParam(RequestParamHolder requestParamHolder);

	void setHttpService(IHttpService httpService);

	void addHttpHeader(Map<String, String> header);

	void onTaskWait();

	void onTaskStart();

	boolean filterResponseData(Long responseLength);

	void onResponseHeader(Map<String, String> headerFields);

	void onSuccess(HttpEntity httpEntity, int responseCode);

	void onHttpResponseError(int responseCode);

	void onHttpError(HttpException exception);
}
