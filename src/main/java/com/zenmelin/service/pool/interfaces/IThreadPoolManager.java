package com.zenmelin.service.pool.interfaces;

import com.zenmelin.service.pool.core.ServiceTask;

/**
 * 线程池管理，按任务的线程池参数分派任务
 */
public interface IThreadPoolManager {
	<T> void execute(ServiceTask<T> serviceTask);

	<T> boolean removeTask(ServiceTask<T> serviceTask);
}
