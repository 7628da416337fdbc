/*
 * Adapts CommonJsonHttpCallable to a caller's ISimpleJsonCallable by passing onSucceed and
 * onFailed through unchanged.
 */
package com.zenmelin.logic.net;

/**
 * 继承于 CommonJsonHttpCallable.
 *
 */
public class SimpleJsonHttpCallable extends CommonJsonHttpCallable {

	/**
	 * 自定义简单接口.
	 */
	private ISimpleJsonCallable simpleJsonHttpCallable;
	
	/**
	 * 构造函数.
	 * @param httpCallable httpCallable类
	 */
	public SimpleJsonHttpCallable(ISimpleJsonCallable httpCallable){
		simpleJsonHttpCallable = httpCallable;
	}
	
	@Override
	public void onFailed(int respCode, String errorMessage) {
		
		// With a null callback both results are dropped, so a request with no listener still runs.
		if(simpleJsonHttpCallable != null){
			simpleJsonHttpCallable.onFailed(respCode, errorMessage);
		}	
	}

	@Override
	public void onSucceed(String respData) {
		if(simpleJsonHttpCallable != null){
			simpleJsonHttpCallable.onSucceed(respData);
		}		
	}
	


}
