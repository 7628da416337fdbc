/*
 * HTTP method of a request; in HttpUtilTest, requests with no type set go out as POST.
 */
package com.zenmelin.service.http.core.entity;

/**
 * <http请求类型>
 */
public enum RequestType {
	Post, Get
}
