/*
 * FutureTask that keeps the pool parameter of the task it wraps, so the manager can pick a pool,
 * and turns get and cancel failures into null or true.
 */
package com.zenmelin.service.pool.core;

import com.zenmelin.service.pool.interfaces.IPoolParameter;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 对JVM的FutureTask进行封装，加入了线程池配置
 *
 */
public class ServiceTask<T> extends FutureTask<T> implements IServiceTask<T> {
	private IPoolParameter poolParameter;

	public ServiceTask(CallableTask<T> callable) {
		super(callable);
		setPoolParameter(callable.getPoolParameter());
	}

	public ServiceTask(RunnableTask runnable) {
		super(runnable, null);
		setPoolParameter(runnable.getPoolParameter());
	}
	
	@Override
	public boolean cancel() {
		return cancel(true);
	}
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Done covers a normal end, a failure and an earlier cancel, and all of them are reported
		// as true.
		if (isDone()) {
			return true;
		}
		return super.cancel(mayInterruptIfRunning);
	}

	@Override
	public T get() {
		try {
			return super.get();
		} catch (InterruptedException e) {
			// The waiter's interruption also cancels the task itself, with interruption, before
			// null is returned.
			cancel();
			e.printStackTrace();
		} catch (ExecutionException e) {
			cancel();
			e.printStackTrace();
		}
		return null;
	}

	public IPoolParameter getPoolParameter() {
		return poolParameter;
	}

	@Override
	public boolean isCancelled() {
		return super.isCancelled();
	}

	public void setPoolParameter(IPoolParameter poolParameter) {
		this.poolParameter = poolParameter;
	}
	
}
