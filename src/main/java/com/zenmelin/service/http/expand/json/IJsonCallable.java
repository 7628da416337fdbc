/*
 * Simplest JSON callback: the response text on success, otherwise a code and a message.
 */
package com.zenmelin.service.http.expand.json;

/**
 * 简单的JSON请求回调.
 */
public interface IJsonCallable {

	void onSuccess(String responseData);

	void onFailed(int errorCode, String errorMessage);
}
