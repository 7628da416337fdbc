/*
 * Pool settings with a small core and a bounded queue; values not listed here are inherited.
 */
package com.zenmelin.service.pool.core;

import com.zenmelin.service.base.SingletonFactory;
import com.zenmelin.service.pool.interfaces.IPoolParameter;

public class WorkThreadPoolParameter extends AbstractPoolParameter {

	public static IPoolParameter getInstance() {
		return SingletonFactory.getInstance(WorkThreadPoolParameter.class);
	}

	@Override
	public int getCorePoolSize() {
		return 5;
	}

	@Override
	public int getMaximumPoolSize() {
		return 128;
	}

	@Override
	public int getPoolQueueSize() {
		// With none finishing, tasks 6 to 15 wait, task 16 adds a sixth thread and task 139 is
		// refused.
		return 10;
	}

}
