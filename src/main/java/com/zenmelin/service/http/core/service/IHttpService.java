/*
 * Describes one HTTP request and runs it: callers set the URL, method, form data, headers and
 * timeouts, attach an IHttpCallable, then call execute. HttpUtilTest shows
 * DefaultHttpService.execute returning only after the request ends, throwing HttpException with
 * the socketTimeout code when its read timeout passes before the reply arrives.
 */
package com.zenmelin.service.http.core.service;

import com.zenmelin.service.http.core.HttpException;
import com.zenmelin.service.http.core.callable.IHttpCallable;
import com.zenmelin.service.http.core.entity.RequestParamHolder;
import com.zenmelin.service.http.core.entity.RequestType;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

/**
 * HTTP服务，执行一个请求并把结果交给回调.
 */
public interface IHttpService {

	void execute();

	void abortRequest();

	boolean cancel();

	boolean isCancel();

	boolean pause();

	boolean isPause();

	void addHttpHeader(String field, String value);

	Map<String, String> getHttpHeaderMap();

	RequestParamHolder getRequestParamSetHolder();

	void setHttpCallable(IHttpCallable httpCallable);

	void setUrl(String url);

	String getUrl();

	void setRequestType(RequestType requestType);

	RequestType getRequestType();

	void setRequestData(List<NameValuePair> requestData);

	/**
	 * Timeouts are in milliseconds: HttpUtilTest's setReadTimeout(1000) times out against a reply
	 * delayed by 3 seconds.
	 */
	void setConnectionTimeout(int connectionTimeout);

	Integer getConnectionTimeout();

	void setReadTimeout(int readTimeout);

	Integer getReadTimeout();

	boolean filterResponseData(HttpEntity httpEntity, Long maxSize);

	void handleResponseCode(int responseCode);

	void handleException(HttpException httpException);
}
