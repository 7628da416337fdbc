package com.zenmelin.service.pool.core;

/**
 * 任务线程可以使用的方法
 */
public interface IServiceTask<T> {
	/** 停止任务 */
	boolean cancel();

	/** 等待并返回任务结果，失败时为null */
	T get();
}
