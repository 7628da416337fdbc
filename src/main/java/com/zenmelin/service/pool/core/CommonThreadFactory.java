/*
 * Names each pool thread after the pool name plus a running number; the name http, for example,
 * gives http-thread-1, then http-thread-2.
 */
package com.zenmelin.service.pool.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以线程池名称命名线程的ThreadFactory
 */
public class CommonThreadFactory implements ThreadFactory {
	private final String name;
	/**
	 * Starts at 1; the atomic increment keeps numbers unique when several workers are created at
	 * once.
	 */
	private final AtomicInteger threadNumber = new AtomicInteger(1);

	public CommonThreadFactory(String name) {
		this.name = name;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, name + "-thread-" + threadNumber.getAndIncrement());
	}
}
