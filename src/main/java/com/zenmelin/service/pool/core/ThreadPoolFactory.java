/*
 * Gives callers the pool manager as an IThreadPoolManager, obtained from
 * ThreadPoolManager.getInstance().
 */
package com.zenmelin.service.pool.core;

import com.zenmelin.service.pool.interfaces.IThreadPoolManager;

/**
 * 线程池管理类工厂
 */
public class ThreadPoolFactory {

	public static IThreadPoolManager getIThreadPoolManager() {
		return ThreadPoolManager.getInstance();
	}
}
