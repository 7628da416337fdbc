/*
 * Folds all three JSON error callbacks into a single onFailed(errorCode, errorMessage) hook. It
 * also gives default bodies for the header, response-header and request-parameter callbacks,
 * leaving onFailed and the success hook to subclasses.
 */
package com.zenmelin.service.http.expand.json;

import com.zenmelin.service.http.core.entity.RequestParamHolder;
import com.zenmelin.service.log.Logger;

import java.util.Map;

public abstract class BaseJsonHttpCallable implements IJsonHttpCallable{
	private static final String TAG = BaseJsonHttpCallable.class.getSimpleName();
	public abstract void onFailed(int errorCode, String errorMessage);
	@Override
	public void addHttpHeader(Map<String, String> map) {
		// The default header hook only logs the map at debug level and adds no headers.
		Logger.d(TAG, map+"", false);
	}
	@Override
	public void onHttpRequestError(int errorCode) {
		this.onFailed(errorCode, null);
	}
	@Override
	public void onResponseCodeError(int responseCode) {
		this.onFailed(responseCode, null);
	}
	@Override
	public void onResponseDataError(String errorCode, String errorMsg, String transitRes) {
		// The code arrives as a string and is parsed to an int; a non-numeric value makes
		// Integer.parseInt throw before onFailed runs, and transitRes is dropped.
		this.onFailed(Integer.parseInt(errorCode), errorMsg);
	}
	@Override
	public void onResponseHeader(Map<String, String> map) {
	}
	@Override
	public void setRequestParam(RequestParamHolder requestParamHolder) {
	}

}
