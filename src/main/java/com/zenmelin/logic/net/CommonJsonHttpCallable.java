/*
 * Base callback for JSON HTTP calls that sends each error hook, and each reply without a success
 * status, to the abstract onFailed, and a reply with status "200" to onSucceed with the raw
 * string. Transport errors and bad HTTP codes pass their number with no message, while data errors
 * parse the server's code string as an int. Response headers fill responseTime, and addHttpHeader
 * defers to the static addGameHttpHeader. Subclasses only implement onSucceed and onFailed.
 */
package com.zenmelin.logic.net;

import com.zenmelin.service.exception.ServiceExceptionCode;
import com.zenmelin.service.http.core.entity.RequestParamHolder;
import com.zenmelin.service.http.expand.json.IJsonHttpCallable;
import com.zenmelin.service.log.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsonHttpCallable公共类父类.
 */
public abstract class CommonJsonHttpCallable implements IJsonHttpCallable {

	/**
	 * 定义result逻辑码.
	 */
	enum ServerResult{
		// 200 success
		success("200"),
		// 201 failed
		failed("201");
		// 赋值
		private String resultValue;
		
		/**
		 * 构造函数.
		 * @param resultValue 返回码的值
		 */
		ServerResult(final String resultValue){
			this.resultValue = resultValue;
		}
		
		/**
		 * 获取result对应的值.
		 * @return String 类型的值
		 */
		public String getValue(){
			return resultValue;
		}
	}

	/**
	 * 服务器响应事件字段.
	 */
	public static final String RESPONSE_TIME_KEY = "";
	
	/**
	 * log标志.
	 */
	private static final String TAG = CommonJsonHttpCallable.class.getSimpleName();
	
	/**
	 * 服务器响应时间字段.
	 */
	private String responseTime;
	
	/**
	 * 供 addHttpHeader 调用的公共头部添加方法.
	 * @param headerFields 参数值
	 */
	public static void addGameHttpHeader(Map<String, String> headerFields){
	}
	
	@Override
	public void onHttpRequestError(int errorCode) {
		onFailed(errorCode, null);
	}

	@Override
	public void onResponseCodeError(int responseCode) {
		onFailed(responseCode, null);
	}

	@Override
	public void onResponseDataError(String responseCode, String msg,
			String responseData) {
		// Integer.parseInt throws NumberFormatException when responseCode is not a decimal
		// integer, for example null or empty.
		onFailed(Integer.parseInt(responseCode), msg);
	}

	@Override
	public void addHttpHeader(Map<String, String> headerFields) {
		addGameHttpHeader(headerFields);
	}

	@Override
	public void onResponseHeader(Map<String, String> headerFields) {
		Logger.i(TAG, "headerFields = " + headerFields, false);
		
		// If the response has no header under this exact key, responseTime becomes null.
		responseTime = headerFields.get("X-Bussiness-Time");
		Logger.i(TAG, "responseTime:" + responseTime, false);
	}

	@Override
	public void setRequestParam(RequestParamHolder request) {
		//nothing
	}

	@Override
	public void onSuccess(String respData) {
		Logger.i(TAG, " reponse data received", false);
		
		JSONObject object = null;
		String status = null;
		
		if (respData != null) {
			try {
				object = new JSONObject(respData);
				if(object != null){
					status = object.getString("status");
					// Status is compared as a string: "200" succeeds, and any other value, for
					// example "201", reports code -1 with result.errormsg.
					if(!ServerResult.success.getValue().equals(status)) {
						// If result or errormsg is absent, a JSONException is thrown and the catch
						// below reports objectNullCode instead.
						onFailed(-1, object.getJSONObject("result").getString("errormsg"));
					}else {
						onSucceed(respData);
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// This branch also catches a reply that is not JSON or has no status key.
				String errorMsg = " parse response string to json object is null.";
				onFailed(ServiceExceptionCode.objectNullCode.getCodeValue(), errorMsg);
			}
			
		} else {
			String errorMsg = "response object is null.";
			onFailed(ServiceExceptionCode.objectNullCode.getCodeValue(), errorMsg);
		}
	}
	
	/**成功回调.
	 * @param object 返回数据字符串
	 */
	public abstract void onSucceed(String object);
	
	/**请求回调.
	 * @param respCode 返回码
	 * @param errorMessage 返回错误信息
	 */
	public abstract void onFailed(int respCode, String errorMessage);
}
