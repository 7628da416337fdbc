/*
 * JSON callback that can change request parameters, such as the method and the read time, before
 * sending.
 */
package com.zenmelin.service.http.expand.json;

import com.zenmelin.service.http.core.entity.RequestParamHolder;

/**
 * 可以设置请求参数(超时、请求类型)的JSON请求回调.
 */
public interface ICustomRequestParamsCallable extends IJsonCallable {

	void setRequestParam(RequestParamHolder holder);
}
