/*
 * Reads the whole HTTP response body into a byte array and passes it to the subclass hook
 * onHandleResponseData, without checking the response code. A failure while reading the body is
 * thrown as an HttpException carrying the service IO error code.
 */
package com.zenmelin.service.http.expand;

import com.zenmelin.service.exception.ServiceExceptionCode;
import com.zenmelin.service.http.core.HttpException;
import com.zenmelin.service.http.core.callable.AbstractHttpCallable;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public abstract class ArrayByteHttpCallable extends AbstractHttpCallable{

	public abstract void onHandleResponseData(byte[] responseData);
	@Override
	public void onSuccess(HttpEntity httpEntity, int responseCode) {
		try {
			byte[] responseData = EntityUtils.toByteArray(httpEntity);
			onHandleResponseData(responseData);
		} catch (IOException e) {
			throw new HttpException(ServiceExceptionCode.ioExceptionCode.getCodeValue(),e.getLocalizedMessage(),e);
		}
	}
}
