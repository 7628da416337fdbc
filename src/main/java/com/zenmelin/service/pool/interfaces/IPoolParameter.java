/*
 * Sizing and timeout settings for one thread pool; HttpPoolParameter, for example, gives 3 core
 * threads, 10 at most and a queue of 20.
 */
package com.zenmelin.service.pool.interfaces;

/**
 * 线程池参数，每个参数对象对应一个线程池
 */
public interface IPoolParameter {
	int getCorePoolSize();

	int getMaximumPoolSize();

	/** 空闲线程存活时间(毫秒) */
	long getKeepAliveTime();

	/** 等待队列大小，0表示直接交付 */
	int getPoolQueueSize();

	boolean isAllowCoreThreadTimeOut();
}
