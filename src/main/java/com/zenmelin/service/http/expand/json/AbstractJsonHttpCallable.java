/*
 * Turns generic HTTP callbacks into three string-based hooks that subclasses implement. A 200
 * response body is read as a string and passed to onHandleResponseData. Any other status aborts
 * the request and is reported through onResponseCodeError. A transport failure reaches
 * onHttpRequestError with the exception's error code.
 */
package com.zenmelin.service.http.expand.json;

import com.zenmelin.service.exception.ServiceExceptionCode;
import com.zenmelin.service.http.core.HttpException;
import com.zenmelin.service.http.core.callable.AbstractHttpCallable;
import com.zenmelin.service.log.Logger;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public abstract class AbstractJsonHttpCallable extends AbstractHttpCallable{
	private static final String TAG = AbstractJsonHttpCallable.class.getSimpleName();
	public abstract void onHandleResponseData(String responseData);
	public abstract void onHttpRequestError(int errorCode);
	public abstract void onResponseCodeError(int responseCode);
	@Override
	public void onHttpError(HttpException exception) {
		onHttpRequestError(exception.getErrorCode());
	}
	@Override
	public void onHttpResponseError(int responseCode) {
		onResponseCodeError(responseCode);
	}
	@Override
	public void onSuccess(HttpEntity httpEntity, int responseCode) {
		// Only HTTP 200 counts as success, so a 204 or 302 also lands here; the request is aborted
		// before the subclass error hook runs.
		if(responseCode != HttpStatus.SC_OK){
			this.getHttpService().abortRequest();
			onHttpResponseError(responseCode);
		} else {
			try {
				// EntityUtils.toString decodes with the entity's declared charset and falls back
				// to ISO-8859-1 when none is given.
				String responseData = EntityUtils.toString(httpEntity);
				// Only the response code is logged: the url and the body may carry tokens or personal data.
				Logger.i(TAG," response data: responseCode="+responseCode, true);
				this.onHandleResponseData(responseData);
			} catch (IOException e) {
				// Read failures are thrown as an HttpException with the IO error code rather than
				// routed to onHttpRequestError from here.
				throw new HttpException(ServiceExceptionCode.ioExceptionCode.getCodeValue()," io error",e);
			}
		}
	}
	
}
