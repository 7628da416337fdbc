/*
 * Forwards request headers, failure and success to an ICustomHeaderHttpCallable delegate, on top
 * of the base class's debug logging of headers. With a null delegate every callback does nothing
 * beyond that logging.
 */
package com.zenmelin.service.http.expand.json;

import java.util.Map;

public class CustomHeaderHttpCallable extends BaseJsonHttpCallable {

	private ICustomHeaderHttpCallable customHeaderHttpCallable;
	
	public CustomHeaderHttpCallable(ICustomHeaderHttpCallable customHeaderHttpCallable){
		this.customHeaderHttpCallable = customHeaderHttpCallable;
	}
	
	@Override
	public void addHttpHeader(Map<String, String> map) {
		// super runs first, so the logged map shows the headers as they were before the delegate
		// adds its own.
		super.addHttpHeader(map);
		if(customHeaderHttpCallable != null){
			customHeaderHttpCallable.addHttpHeader(map);
		}
	}

	@Override
	public void onFailed(int errorCode, String errorMessage) {
		if(customHeaderHttpCallable != null){
			customHeaderHttpCallable.onFailed(errorCode, errorMessage);
		}
	}

	@Override
	public void onSuccess(String responseData) {
		if(customHeaderHttpCallable != null){
			customHeaderHttpCallable.onSuccess(responseData);
		}
	}

}
