/*
 * Log levels numbered 2 to 6, the same numbers as android.util.Log's priority constants.
 */
package com.zenmelin.service.log;

/**
 * 日志级别，值越大级别越高
 */
public enum LogLevel {
	Verbose(2), Debug(3), Info(4), Warn(5), Error(6);

	private final int value;

	LogLevel(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
