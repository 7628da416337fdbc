/*
 * Lazy singleton that runs each ServiceTask on a ThreadPoolExecutor chosen by the task's pool
 * parameter, creating that pool on first use. All pools share a rejection handler that parks
 * refused ServiceTasks in an unbounded queue. One scheduler thread, started with the instance,
 * resubmits one parked task per 50 ms tick through execute, where another rejection parks it
 * again. removeTask searches the parked queue before the pool.
 */
package com.zenmelin.service.pool.core;

import android.util.Log;

import com.zenmelin.service.log.Logger;
import com.zenmelin.service.pool.interfaces.IPoolParameter;
import com.zenmelin.service.pool.interfaces.IThreadPoolManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 *     实现了<code>IThreadPoolManager</code>接口，提供获取实例的方法
 * </p>
 * <p>
 *     扩展了JVM的<code>ThreadPoolExecutor</code>线程池，根据不同的参数生成多个线程池实现
 * </p>
 *
 */
public class ThreadPoolManager implements IThreadPoolManager {
    private static final String TAG = ThreadPoolManager.class.getSimpleName();
    private static  ThreadPoolManager instance = null;

    /**
     * Parameters that are equal share one pool; lookups and inserts lock on the map.
     */
    private final Map<IPoolParameter, ServiceThreadPool> threadPoolMap = new HashMap<IPoolParameter, ServiceThreadPool>();
    /**
     * Unbounded, so offer always succeeds, and tasks are retried in the order they were refused.
     */
    private final LinkedBlockingQueue<ServiceTask<?>> serviceTaskQueue = new LinkedBlockingQueue<ServiceTask<?>>();
    //缓存被线程池拒绝的任务
    private final RejectedExecutionHandler handler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable task,
                                      ThreadPoolExecutor executor) {
            // Called on the thread that submitted; a refused Runnable that is not a ServiceTask is
            // dropped.
            if (task instanceof ServiceTask) {
                Log.i(TAG, "task is runnableTask,task = " + task);
                serviceTaskQueue.offer((ServiceTask<?>) task);
            }
        }
    };
    //定时重新提交缓存的任务
    private final Runnable runTaskThread = new Runnable() {
        // Touched only by the scheduler's single thread, whose runs never overlap.
        private int count = 0;
        @SuppressWarnings({"rawtypes", "unchecked"})
        @Override
        public void run() {
            ServiceTask task;
            // One task per tick, so 40 parked tasks need about 2 seconds to drain.
            if((task = serviceTaskQueue.poll()) != null){
                Log.i(TAG, "task is runnableTaskQueue poll futureTask = " + task);
                execute(task);
            }
            count++;
            // Checked after incrementing, so the log appears every 2001 ticks, about every 100
            // seconds.
            if(count > 2000){ // 每2000个周期打印一次线程池信息
                logRunningThreadsInfo();
                count = 0;
            }
        }
    };
    //重新提交缓存任务的周期（毫秒）
    private static final int TASK_QOS_PERIOD = 50;
    private final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);
    /**
     * Declared after runTaskThread and scheduler because field initialisers run in order; retrying
     * starts with no delay as soon as the singleton is built.
     */
    private final ScheduledFuture<?> taskHandler =
            scheduler.scheduleAtFixedRate(runTaskThread, 0, TASK_QOS_PERIOD, TimeUnit.MILLISECONDS);


    private ThreadPoolManager() {
    }

    private ServiceThreadPool createOrGetThreadPool(IPoolParameter poolParameter) {
        ServiceThreadPool serviceThreadPool = null;
        // Holding the lock across get and put keeps two concurrent first submissions for one
        // parameter from building two pools.
        synchronized (threadPoolMap) {
            serviceThreadPool = threadPoolMap.get(poolParameter);
            if(serviceThreadPool == null) {
                serviceThreadPool = new ServiceThreadPool(poolParameter);
                threadPoolMap.put(poolParameter, serviceThreadPool);
            }
        }
        return serviceThreadPool;
    }

    public static synchronized IThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    private void logRunningThreadsInfo() {
        // 打印出线程池中线程的名字，便于诊断
        Set<IPoolParameter> keys = threadPoolMap.keySet();
        Log.i(TAG, "threadPoolMap info start ==>");
        ServiceThreadPool pool;
        // Under the map's lock, so that a new pool put meanwhile can't break the loop.
        synchronized (threadPoolMap) {
            for(IPoolParameter key : keys){
                pool = threadPoolMap.get(key);
                Log.i(TAG, "pool : " + pool + ";type : " + key);
            }
        }
        Log.i(TAG, "threadPoolMap info end ==>");
    }

    @Override
    public <T> void execute(ServiceTask<T> serviceTask) {
        if (serviceTask != null) {
            createOrGetThreadPool(serviceTask.getPoolParameter()).execute(serviceTask);
        }
    }

    @Override
    public <T> boolean removeTask(ServiceTask<T> serviceTask) {
        if (serviceTask == null) {
            Logger.w(TAG, "execute mothod removeTask task is null.");
            return true;
        }
        IPoolParameter key = serviceTask.getPoolParameter();
        ServiceThreadPool serviceThreadPool;
        synchronized (threadPoolMap) {
            serviceThreadPool = threadPoolMap.get(key);
        }
        if (serviceThreadPool != null) {
            // A parked task never reached a pool's work queue, and ThreadPoolExecutor.remove only
            // finds tasks still waiting there, not running ones.
            if (serviceTaskQueue.contains(serviceTask)) {
                return serviceTaskQueue.remove(serviceTask);
            }
            return serviceThreadPool.remove(serviceTask);
        }
        // No pool for this parameter means no task was ever submitted with it, so false is
        // returned.
        return false;
    }

    private class ServiceThreadPool extends ThreadPoolExecutor {
        public ServiceThreadPool(IPoolParameter parameter) {
            // A queue size of 0 gives a SynchronousQueue, so work beyond the running threads is
            // refused at once. A positive size gives a bounded ArrayBlockingQueue, and a negative
            // one makes its constructor throw. Keep-alive is read as milliseconds.
            super(parameter.getCorePoolSize(),
                    parameter.getMaximumPoolSize(),
                    parameter.getKeepAliveTime(),
                    TimeUnit.MILLISECONDS,
                    parameter.getPoolQueueSize() == 0 ? new SynchronousQueue<Runnable>() :
                            new ArrayBlockingQueue<Runnable>(parameter.getPoolQueueSize()),
                    new CommonThreadFactory(String.valueOf(parameter)),
                    handler);
        }
    }
}
