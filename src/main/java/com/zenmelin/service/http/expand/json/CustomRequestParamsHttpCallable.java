package com.zenmelin.service.http.expand.json;

import com.zenmelin.service.http.core.entity.RequestParamHolder;

/**
 * Lets the wrapped callback fill request parameters as well as receive results. A null callback
 * makes every hook a no-op.
 */
public class CustomRequestParamsHttpCallable extends BaseJsonHttpCallable {
	
	private ICustomRequestParamsCallable customRequestParamsISimpleJsonCallable;
	
	public CustomRequestParamsHttpCallable(ICustomRequestParamsCallable irjs){
		this.customRequestParamsISimpleJsonCallable = irjs;
	}

	@Override
	public void onFailed(int errorCode, String errorMessage) {
		if(this.customRequestParamsISimpleJsonCallable != null){
			this.customRequestParamsISimpleJsonCallable.onFailed(errorCode, errorMessage);
		}
	}

	@Override
	public void onSuccess(String responseData) {
		if(this.customRequestParamsISimpleJsonCallable != null){
			this.customRequestParamsISimpleJsonCallable.onSuccess(responseData);
		}
	}
	@Override
	public void setRequestParam(RequestParamHolder holder) {
		if(this.customRequestParamsISimpleJsonCallable != null){
			this.customRequestParamsISimpleJsonCallable.setRequestParam(holder);
		}
	}

}
