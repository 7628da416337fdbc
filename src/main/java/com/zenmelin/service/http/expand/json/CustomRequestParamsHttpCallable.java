/*
 * Forwards failure, success and setRequestParam to an ICustomRequestParamsCallable delegate, so
 * the delegate receives the RequestParamHolder that the base class otherwise ignores. Headers keep
 * the base debug logging, and a null delegate turns all three callbacks into no-ops.
 */
package com.zenmelin.service.http.expand.json;

import com.zenmelin.service.http.core.entity.RequestParamHolder;

public class CustomRequestParamsHttpCallable extends BaseJsonHttpCallable {
	
	private ICustomRequestParamsCallable customRequestParamsCallable;
	
	public CustomRequestParamsHttpCallable(ICustomRequestParamsCallable customRequestParamsCallable){
		this.customRequestParamsCallable = customRequestParamsCallable;
	}

	@Override
	public void onFailed(int errorCode, String errorMessage) {
		if(this.customRequestParamsCallable != null){
			this.customRequestParamsCallable.onFailed(errorCode, errorMessage);
		}
	}

	@Override
	public void onSuccess(String responseData) {
		if(this.customRequestParamsCallable != null){
			this.customRequestParamsCallable.onSuccess(responseData);
		}
	}
	@Override
	public void setRequestParam(RequestParamHolder holder) {
		if(this.customRequestParamsCallable != null){
			this.customRequestParamsCallable.setRequestParam(holder);
		}
	}

}
