/*
 * Adapts an IJsonCallable, which sees only failure and success, to the JSON callable chain. Every
 * error the base class folds into onFailed is passed on here, and a null delegate makes both
 * callbacks no-ops.
 */
package com.zenmelin.service.http.expand.json;

public class JsonHttpCallable extends BaseJsonHttpCallable {

	private IJsonCallable simpleJsonHttpCallable;
	
	public JsonHttpCallable(IJsonCallable simpleJsonHttpCallable){
		this.simpleJsonHttpCallable = simpleJsonHttpCallable;
	}
	
	@Override
	public void onFailed(int errorCode, String errorMessage) {
		if(simpleJsonHttpCallable!=null){
			this.simpleJsonHttpCallable.onFailed(errorCode, errorMessage);
		}
	}

	@Override
	public void onSuccess(String responseData) {
		if(simpleJsonHttpCallable!=null){
			this.simpleJsonHttpCallable.onSuccess(responseData);
		}
	}

}
