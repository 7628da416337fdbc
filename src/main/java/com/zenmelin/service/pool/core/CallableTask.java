/*
 * Base for tasks that return a value; each constructor builds on the previous one, starting from
 * the default pool parameter, then a non-null given one, then a name.
 */
package com.zenmelin.service.pool.core;

import com.zenmelin.service.pool.interfaces.IPoolParameter;

import java.util.concurrent.Callable;

public abstract class CallableTask<T> extends Task implements Callable<T> {

    public CallableTask() {
        super();
    }

    public CallableTask(
            IPoolParameter poolParameter) {
        this();
        setPoolParameter(poolParameter);
    }

    public CallableTask(
            IPoolParameter poolParameter, String taskName) {
        this(poolParameter);
        setTaskName(taskName);
    }

}
