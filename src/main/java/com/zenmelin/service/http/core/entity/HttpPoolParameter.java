/*
 * Thread-pool settings for HTTP requests: 3 core threads, at most 10 threads and a queue of 20.
 * Keep-alive of 1000 ms and no core-thread timeout come from AbstractPoolParameter, and
 * getInstance goes through SingletonFactory.
 */
package com.zenmelin.service.http.core.entity;

import com.zenmelin.service.base.SingletonFactory;
import com.zenmelin.service.pool.core.AbstractPoolParameter;
import com.zenmelin.service.pool.interfaces.IPoolParameter;

/**
 * HTTP请求线程池参数
 */
public class HttpPoolParameter extends AbstractPoolParameter {

	public static IPoolParameter getInstance() {
		return SingletonFactory.getInstance(HttpPoolParameter.class);
	}

	@Override
	public int getCorePoolSize() {
		return 3;
	}

	@Override
	public int getMaximumPoolSize() {
		return 10;
	}

	@Override
	public int getPoolQueueSize() {
		return 20;
	}

}
