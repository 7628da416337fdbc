/*
 * Holds a task's optional name and its pool parameter, which starts as the DefaultPoolParameter
 * singleton.
 */
package com.zenmelin.service.pool.core;

import com.zenmelin.service.pool.interfaces.IPoolParameter;

public abstract class Task {
    protected String taskName;
    protected IPoolParameter poolParameter;

    public Task() {
        poolParameter = DefaultPoolParameter.getInstance();
    }

    protected IPoolParameter getPoolParameter() {
        return poolParameter;
    }

    protected String getTaskName() {
        return taskName;
    }

    protected void setPoolParameter(IPoolParameter poolParameter) {
        // Null is ignored, so the previous parameter stays as the manager's pool key.
        if (poolParameter != null) {
            this.poolParameter = poolParameter;
        }
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
