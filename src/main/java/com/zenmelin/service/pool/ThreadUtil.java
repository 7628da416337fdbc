/*
 * Turns callables, runnables and work callbacks into ServiceTask objects, submits them to the pool
 * manager from ThreadPoolFactory and returns each one as a handle for cancelling or waiting.
 * Callbacks are wrapped in anonymous CallableTask or RunnableTask subclasses. Overloads with an
 * IPoolParameter route the task to that parameter's pool, and the others keep the default set in
 * Task. synExecute submits the same way and then blocks on the handle.
 */
package com.zenmelin.service.pool;

import com.zenmelin.service.log.Logger;
import com.zenmelin.service.pool.core.CallableTask;
import com.zenmelin.service.pool.core.IServiceTask;
import com.zenmelin.service.pool.core.RunnableTask;
import com.zenmelin.service.pool.core.ServiceTask;
import com.zenmelin.service.pool.core.ThreadPoolFactory;
import com.zenmelin.service.pool.interfaces.ICallableExecuteWork;
import com.zenmelin.service.pool.interfaces.IPoolParameter;
import com.zenmelin.service.pool.interfaces.IRunnableExecuteWork;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 需要开启新线程做一些事情时使用此类，不需要管理繁琐的线程池操作
 */
public class ThreadUtil {
	private static final String TAG = ThreadUtil.class.getSimpleName();
	/** 停止线程 */
	public static <T> boolean cancel(IServiceTask<T> work) {
		// A null handle, which execute returns for null input, counts as already stopped.
		if (work == null) {
			Logger.w(TAG, "work is null.");
			return true;
		}
		// For a ServiceTask this interrupts a running thread, and it also returns true when the
		// task had already finished.
		return work.cancel();
	}
	/**
	 * 执行线程执行一些功能
	 * @param task 需要执行的任务
	 * @return IServiceTask<T> 定义了任务线程可以使用的方法
	 */
	public static <T> IServiceTask<T> execute(CallableTask<T> task) {
		// Null input is logged and gives a null handle rather than an exception.
		if (task == null) {
			Logger.w(TAG, "work is null.");
			return null;
		}

		// The pool parameter is copied from the task here, so changing the task afterwards does
		// not move it to another pool.
		ServiceTask<T> core = new ServiceTask<T>(task);
		ThreadPoolFactory.getIThreadPoolManager().execute(core);
		return core;
	}

	/**
	 * 执行线程执行一些功能
	 * @param runnableTask 需要执行的任务
	 * @return IServiceTask<T> 定义了任务线程可以使用的方法
	 */
	public static IServiceTask<Void> execute(RunnableTask runnableTask) {
		if (runnableTask == null) {
			Logger.w(TAG, "runnableTask is null.");
			return null;
		}

		ServiceTask<Void> core = new ServiceTask<Void>(runnableTask);
		ThreadPoolFactory.getIThreadPoolManager().execute(core);
		return core;
	}

	/**
	 * 执行线程执行一些功能
	 * @param work 需要实现的功能
	 * @return IServiceTask<T> 定义了任务线程可以使用的方法
	 */
	public static <T> IServiceTask<T> execute(final ICallableExecuteWork<T> work) {
		if (work == null) {
			Logger.w(TAG, "work is null.");
			return null;
		}

        // An exception from work.run is captured by the FutureTask, after which the handle's get
        // returns null.
        CallableTask<T> callableTask = new CallableTask<T>() {
            @Override
            public T call() throws Exception {
                return work.run();
            }
        };
        ServiceTask<T> core = new ServiceTask<T>(callableTask);
        ThreadPoolFactory.getIThreadPoolManager().execute(core);
        return core;
    }

    /**
     * 使用自定义线程池执行线程做一些事情
     * @param work 需要实现的功能
     * @param parameter 自己的线程池
     * @return IServiceTask<T> 定义了任务线程可以使用的方法
     */
    public static <T> IServiceTask<T> execute(final ICallableExecuteWork<T> work, IPoolParameter parameter) {
        if (work == null) {
            Logger.w(TAG, "work is null.");
            return null;
        }

        // The parameter given here selects the pool; null leaves the default in place.
        CallableTask<T> callableTask = new CallableTask<T>(parameter) {
            @Override
            public T call() throws Exception {
                return work.run();
            }
        };
        ServiceTask<T> core = new ServiceTask<T>(callableTask);
        ThreadPoolFactory.getIThreadPoolManager().execute(core);
        return core;
    }

    /**
     * 实现无返回信息的功能
     * @param work 需要实现的功能
     * @return IServiceTask<Void> 定义了任务线程可以使用的方法
     */
    public static IServiceTask<Void> execute(final IRunnableExecuteWork work) {
        if (work == null) {
            Logger.w(TAG, "work is null.");
            return null;
        }

        // The handle's get yields null even on success, because ServiceTask gives runnables a null
        // result.
        RunnableTask runnableTask = new RunnableTask() {
            @Override
            public void run() {
                work.run();
            }
        };
        ServiceTask<Void> core = new ServiceTask<Void>(runnableTask);
        ThreadPoolFactory.getIThreadPoolManager().execute(core);
        return core;
    }

    /**
     * 使用自定义线程池无返回信息的功能
     * @param work 需要实现的功能
     * @return IServiceTask<Void> 定义了任务线程可以使用的方法
     */
    public static IServiceTask<Void> execute(final IRunnableExecuteWork work, IPoolParameter parameter) {
        if (work == null) {
            Logger.w(TAG, "work is null.");
            return null;
        }

        RunnableTask runnableTask = new RunnableTask(parameter) {
            @Override
            public void run() {
                work.run();
            }
        };
        ServiceTask<Void> core = new ServiceTask<Void>(runnableTask);
        ThreadPoolFactory.getIThreadPoolManager().execute(core);
        return core;
    }

    /**
     * 得到获取到的线程运算的结果
     * @param future 线程状态数据
     * @param <T> 线程计算的结果
     * @return 线程计算的结果
     */
	public static <T> T getFutureResult(Future<T> future) {
		// Stays null when future is null or waiting fails, so null covers errors as well as a null
		// result.
		T result = null;

		if(future != null) {
			try {
				// InterruptedException and ExecutionException are only logged;
				// CancellationException is unchecked and reaches the caller.
				result = future.get();
			} catch (InterruptedException e) {
				Logger.w(TAG, e.getLocalizedMessage(), e);
			} catch (ExecutionException e) {
				Logger.w(TAG, e.getLocalizedMessage(), e);
			}
		}
		return result;
	}

	/**
	 * 这个方法需要等待返回信息在完成后面的操作
	 * <br/>
	 * <font color="#C55">不宜过久等待用户输入数据、大数据传输、网络数据获取等等因素不能控制的信息，可以导致用户体验不好，甚至ANR错误</font>
	 * @param work 需要实现的功能
	 * @return 要获取的返回信息
	 */
	public static <T> T synExecute(ICallableExecuteWork<T> work) {
		// Blocks the calling thread in ServiceTask.get until the work ends; on failure or
		// interruption the task is cancelled and null comes back.
		IServiceTask<T> serviceTask = execute(work);
		return serviceTask.get();
	}

	/**
	 * 这个方法需要等待返回信息在完成后面的操作
	 * <br/>
	 * <font color="#C55">不宜过久等待用户输入数据、大数据传输、网络数据获取等等因素不能控制的信息，可以导致用户体验不好，甚至ANR错误</font>
	 * @param work 需要实现的功能
	 * @return 要获取的返回信息
	 */
    public static <T> T synExecute(ICallableExecuteWork<T> work, IPoolParameter parameter) {
        IServiceTask<T> serviceTask = execute(work, parameter);
        return serviceTask.get();
    }

    /**
     * 这个方法需要等待返回信息在完成后面的操作
     * <br/>
     * <font color="#C55">不宜过久等待用户输入数据、大数据传输、网络数据获取等等因素不能控制的信息，可以导致用户体验不好，甚至ANR错误</font>
     * @param task 需要执行的任务
     * @return 要获取的返回信息
     */
    public static <T> T synExecute(CallableTask<T> task) {
        IServiceTask<T> serviceTask = execute(task);
        return serviceTask.get();
    }

    /**
     * 该操作导致系统改变系统中断状态或者当前线程
     * @return 如果线程中断返回true
     */
	public static boolean interrupted() {
		// Reports and clears the current thread's interrupt flag, so an immediate second call
		// returns false.
		return Thread.interrupted();
	}

    /**
     * 让当前线程休眠一段时间
     * @param ms 时间(毫秒)
     */
	public static void sleepCurrentThread(long ms) {
		try {
			// An interruption ends the sleep early and is logged, leaving the interrupt flag
			// cleared as Thread.sleep does.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Logger.w(TAG, e.getLocalizedMessage(), e);
		}
	}
}
