/*
 * A runtime exception that carries an integer error code. Every constructor that takes a code also
 * writes a warning log entry tagged with the concrete class name, so subclasses such as
 * HttpException are logged under their own name.
 */
package com.zenmelin.service.exception;

import com.zenmelin.service.log.Logger;

/**
 * 封装一个处理服务异常的基础类.
 */
public class ServiceException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * 错误码
	 */
	protected int errorCode;

	/**
	 * Leaves errorCode at 0 and writes no log entry.
	 */
	public ServiceException() {
		super();
	}
	
	public ServiceException(int errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
		Logger.w(this.getClass().getName(), msg);
	}

	public ServiceException(int errorCode, String msg, Throwable e) {
		super(msg, e);
		this.errorCode = errorCode;
		Logger.w(this.getClass().getName(), msg, e);
	}

	public ServiceException(int errorCode, Throwable e) {
		super(e);
		this.errorCode = errorCode;
		// e must be non-null, because its localized message is read for the log entry.
		Logger.w(this.getClass().getName(), e.getLocalizedMessage(), e);
	}
	
	/**
	 * 获得错误码.
	 * @return 返回一个错误码
	 */
	public int getErrorCode() {
		return this.errorCode;
	}
	
	/**
	 * 设置错误码.
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
}
