/*
 * Unit of work whose run method returns nothing.
 */
package com.zenmelin.service.pool.interfaces;

/**
 * 无返回值的工作
 */
public interface IRunnableExecuteWork {
	void run();
}
