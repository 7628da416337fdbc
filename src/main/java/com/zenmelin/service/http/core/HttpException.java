/*
 * A thin subclass of ServiceException for HTTP failures. Each constructor forwards its arguments
 * unchanged, so the code-taking ones also log a warning under this class's name.
 */
package com.zenmelin.service.http.core;

import com.zenmelin.service.exception.ServiceException;

/**
 * HTTP异常.
 */
public class HttpException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public HttpException() {
		super();
	}

	public HttpException(int errorCode, String msg) {
		super(errorCode, msg);
	}

	public HttpException(int errorCode, String msg, Throwable e) {
		super(errorCode, msg, e);
	}

	public HttpException(int errorCode, Throwable e) {
		super(errorCode, e);
	}
}
