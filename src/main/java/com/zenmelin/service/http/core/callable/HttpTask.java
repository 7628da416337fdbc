/*
 * A pool-run task that performs one HTTP request. The constructor wires a new DefaultHttpService
 * and the holder's callback to each other, passes the URL, headers and parameters to the service,
 * and reports onTaskWait. run reports onTaskStart, checks the cancel and pause flags, then calls
 * the service's execute. Any HttpException or other RuntimeException from these steps goes to the
 * service's handleException instead of leaving the thread.
 */
package com.zenmelin.service.http.core.callable;

import com.zenmelin.service.entity.BaseEntity;
import com.zenmelin.service.exception.ServiceExceptionCode;
import com.zenmelin.service.http.core.HttpException;
import com.zenmelin.service.http.core.entity.RequestHolder;
import com.zenmelin.service.http.core.entity.RequestParamHolder;
import com.zenmelin.service.http.core.service.DefaultHttpService;
import com.zenmelin.service.http.core.service.IHttpService;
import com.zenmelin.service.log.Logger;
import com.zenmelin.service.pool.core.RunnableTask;
import com.zenmelin.service.pool.core.ServiceTask;
import com.zenmelin.service.pool.core.ThreadPoolFactory;
import com.zenmelin.service.pool.interfaces.IPoolParameter;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * HTTP正常处理工作类，根据不同的需求，可以实现不同的业务类(http callable)来处理这种http请求.
 * 
 * <p>
 * 异步处理通用框架工作类啊，可以用于处理不同的异步需求。
 * 不同的异步需求根据实现不同的http callable，进入不同的处理流程。
 * </p>
 */
public class HttpTask extends RunnableTask {
	
	private static final String TAG = HttpTask.class.getSimpleName();
	
	/**
	 * HTTP 服务工作类
	 */
	private IHttpService httpService;
	/**
	 * http request callback.
	 */
	private IHttpCallable httpCallable;
	/**
	 * 开启一个新线程去执行该任务
	 */
	private ServiceTask<BaseEntity<?>> futureTask;
	/**
	 * 判断任务是否取消，如果为true，取消执行该任务
	 */
	private boolean isCancel = false;
	/**
	 * 判断任务是否暂停，如果为true，暂停执行该任务
	 */
	private boolean isPause = false;
	
	/**
	 * Constructor.
	 * 
	 * @param poolParameter 有关异步的线程池的参数
	 * @param requestHolder http request内部参数
	 */
	public HttpTask(IPoolParameter poolParameter,
			RequestHolder requestHolder) {
		super(poolParameter);
		
		// A null holder leaves both fields null and skips all of the wiring below.
		if(requestHolder != null) {
			this.httpService = new DefaultHttpService();
			this.httpCallable = requestHolder.getHttpCallable();
		}
		if (this.httpCallable != null && this.httpService != null) {
			RequestParamHolder holder = this.httpService.getRequestParamSetHolder();
			// The callback receives the parameter holder and the service before addHttpHeader
			// runs, so a header hook can already use getHttpService.
			this.httpCallable.setRequestParam(holder);
			this.httpService.setUrl(requestHolder.getUrl());
			this.httpService.setHttpCallable(this.httpCallable);
			this.httpCallable.setHttpService(this.httpService);
			this.httpCallable.addHttpHeader(this.httpService.getHttpHeaderMap());
			
			List<NameValuePair> requestParam = requestHolder.getRequestInfo();
			// A null list, as sent by the URL-only HttpUtil overloads, leaves the service's
			// request data unset.
			if (requestParam != null ) {
	        	this.httpService.setRequestData(requestParam);
	        }
		}
		if (this.httpCallable != null) {
			this.httpCallable.onTaskWait();
		}
	}
	
	@Override
	public void run() {
		Logger.d(TAG, "thread run start thread id=" + Thread.currentThread().getId(), false);
		try {
			if (this.httpCallable != null) {
				this.httpCallable.onTaskStart();
			}
			
			// Cancel is checked before pause, so a task with both flags set reports
			// taskCancelCode. Throwing sends the outcome through the same handleException path as
			// a failed request.
			if (this.isCancel) {
				Logger.i(TAG, "task cancel or pause. isCancel:" + this.isCancel + ";isPause:" + this.isPause, true);
				throw new HttpException(ServiceExceptionCode.taskCancelCode.getCodeValue(),
						"task cancel.");
			} else if (this.isPause) {
				Logger.i(TAG, "task cancel or pause. isCancel:" + this.isCancel + ";isPause:" + this.isPause, true);
				throw new HttpException(ServiceExceptionCode.taskPauseCode.getCodeValue(),
						"task pause.");
			}

			this.httpService.execute();

		} catch (HttpException e) {
			this.httpService.handleException(e);
		} catch (RuntimeException e) {
			this.httpService.handleException(new HttpException(ServiceExceptionCode.httpDefaultErrorCode.getCodeValue(),
					e.getLocalizedMessage(), e));
		}
		
		Logger.d(TAG, "thread run end thread id=" + Thread.currentThread().getId(), false);
	}
	
	public void start() {
		// start submits this task itself and keeps the wrapper in futureTask. HttpUtil instead
		// submits its own ServiceTask and does not call start.
		this.futureTask = new ServiceTask<BaseEntity<?>>(this);
		ThreadPoolFactory.getIThreadPoolManager().execute(this.futureTask);
	}
	
	public IHttpCallable getHttpCallable() {
		return this.httpCallable;
	}
}
