package com.zenmelin.service.http.core;

import com.zenmelin.service.log.Logger;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * 框架封装的一个简单的HTTP重试功能.
 */
public class RetryRequestHandler implements HttpRequestRetryHandler {
	
	private static final String TAG = RetryRequestHandler.class.getSimpleName();
	
	protected int retryMaxCount = 3;

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		boolean retryRequest = false;
		
		// executionCount counts attempts already made, starting at 1. With retryMaxCount 3,
		// failures on attempts 1 to 3 may retry, which allows up to four executions.
		if (executionCount > this.retryMaxCount) {
            // Do not retry if over max retry count
			Logger.i(TAG, "Do not retry on retry count exceed retryMaxCount.", true);
        } else if (exception instanceof NoHttpResponseException) {
            // Retry if the server dropped connection on us
        	Logger.i(TAG, " Retry if the server dropped connection on us", true);
        	// A dropped connection is retried even for requests carrying a body.
        	retryRequest = true;
        } else if (exception instanceof SSLHandshakeException) {
            // Do not retry on SSL handshake exception
        	Logger.i(TAG, " Do not retry on SSL handshake exception", true);
        } else {
	        HttpRequest request = (HttpRequest) context
	                .getAttribute(ExecutionContext.HTTP_REQUEST);
	        // A request with a body, such as POST or PUT, may not be idempotent, so it is not
	        // retried. If the context holds no request, null fails instanceof and the request is
	        // retried.
	        retryRequest = !(request instanceof HttpEntityEnclosingRequest);
	        
	        if (retryRequest) {
		        // Retry if the request is considered idempotent 
		        Logger.i(TAG, " Retry if the request is idempotent", true);
	        } else {
	        	// Do not retry if the request is not idempotent
	        	Logger.i(TAG, " Do not retry if the request is not idempotent", true);
	        }
        }
		return retryRequest;
	}

}
