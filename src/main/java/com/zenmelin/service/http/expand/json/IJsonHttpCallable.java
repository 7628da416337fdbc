/*
 * Fuller JSON callback: besides parameters and headers, it receives the response headers, which in
 * HttpUtilTest arrive before onSuccess. Request errors, error status codes and rejected response
 * data each have their own failure method.
 */
package com.zenmelin.service.http.expand.json;

import com.zenmelin.service.http.core.entity.RequestParamHolder;

import java.util.Map;

/**
 * 自定义JSON请求回调，由DefaultJsonHttpCallable调用.
 */
public interface IJsonHttpCallable {

	void setRequestParam(RequestParamHolder requestParamHolder);

	void addHttpHeader(Map<String, String> headerFields);

	void onResponseHeader(Map<String, String> headerFields);

	void onSuccess(String responseData);

	void onHttpRequestError(int errorCode);

	void onResponseCodeError(int responseCode);

	void onResponseDataError(String errorCode, String errorMessage, String responseData);
}
