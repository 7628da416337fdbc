/*
 * Unit of work whose run method returns a result of type T.
 */
package com.zenmelin.service.pool.interfaces;

/**
 * 有返回值的工作
 */
public interface ICallableExecuteWork<T> {
	T run();
}
