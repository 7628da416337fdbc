/*
 * Shared pool defaults: idle threads live 1000 ms and core threads never time out; subclasses
 * supply the sizes.
 */
package com.zenmelin.service.pool.core;

import com.zenmelin.service.pool.interfaces.IPoolParameter;

/**
 * 线程池参数的默认值，子类给出线程数和队列大小
 */
public abstract class AbstractPoolParameter implements IPoolParameter {

	@Override
	public long getKeepAliveTime() {
		return 1000;
	}

	@Override
	public boolean isAllowCoreThreadTimeOut() {
		return false;
	}
}
