/*
 * Lazily created singleton holding the pool settings that every Task starts with.
 */
package com.zenmelin.service.pool.core;

import com.zenmelin.service.pool.interfaces.IPoolParameter;

/**
 * 携带JVM线程参数，只提供单例实现方式
 *
 */
public class DefaultPoolParameter extends AbstractPoolParameter {
	private static DefaultPoolParameter defaultPoolParameter = null;

	private DefaultPoolParameter() {

	}

	public static synchronized IPoolParameter getInstance() {
		if (defaultPoolParameter == null) {
			defaultPoolParameter = new DefaultPoolParameter();
		}
		return defaultPoolParameter;
	}

	@Override
	public int getCorePoolSize() {
		return 20;
	}

	@Override
	public long getKeepAliveTime() {
		return 1000;
	}

	@Override
	public int getMaximumPoolSize() {
		return 128;
	}

	@Override
	public int getPoolQueueSize() {
        // Zero makes ThreadPoolManager use a SynchronousQueue, so nothing waits: with 128 threads
        // busy, the next task is rejected and parked for retry.
        return 0;
	}

	@Override
	public boolean isAllowCoreThreadTimeOut() {
		return false;
	}
}
