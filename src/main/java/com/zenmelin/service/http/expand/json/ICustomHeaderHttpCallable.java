/*
 * JSON callback that can add entries to the outgoing request headers.
 */
package com.zenmelin.service.http.expand.json;

import java.util.Map;

/**
 * 可以添加请求头的JSON请求回调.
 */
public interface ICustomHeaderHttpCallable extends IJsonCallable {

	void addHttpHeader(Map<String, String> headerFields);
}
