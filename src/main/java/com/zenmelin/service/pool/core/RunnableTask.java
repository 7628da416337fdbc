/*
 * Base for tasks without a result, with the same constructor chain as CallableTask: default pool
 * parameter, then a non-null given one, then an optional name.
 */
package com.zenmelin.service.pool.core;

import com.zenmelin.service.pool.interfaces.IPoolParameter;

public abstract class RunnableTask extends Task implements Runnable {

    public RunnableTask() {
        super();
    }

    public RunnableTask(
            IPoolParameter poolParameter) {
        this();
        if (poolParameter != null) {
            this.poolParameter = poolParameter;
        }
    }

    public RunnableTask(
            IPoolParameter poolParameter, String taskName) {
        this(poolParameter);
        this.taskName = taskName;
    }

}
