/*
 * Passes AbstractJsonHttpCallable's response hooks on to an IJsonHttpCallable delegate. It also
 * keeps one static, synchronized list of unique strings that callers can add to and test. The
 * data, request-error and response-code-error paths each remove the current service URL from that
 * list before notifying the delegate. Runtime exceptions thrown by the delegate in those three
 * paths are logged, while the header and parameter callbacks pass them through.
 */
package com.zenmelin.service.http.expand.json;

import com.zenmelin.service.http.core.entity.RequestParamHolder;
import com.zenmelin.service.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DefaultJsonHttpCallable extends AbstractJsonHttpCallable{
	/**
	 * The tag takes BaseJsonHttpCallable's name, so this class logs under that tag.
	 */
	private static final String TAG = BaseJsonHttpCallable.class.getSimpleName();
	private IJsonHttpCallable jsonHttpCallable;
	/**
	 * Shared by every instance; an entry stays until removeHttpJsonItem drops it.
	 */
	private static List<String> urlList = Collections.synchronizedList(new ArrayList<String>());
	public DefaultJsonHttpCallable(IJsonHttpCallable jsonHttpCallable){
		this.jsonHttpCallable = jsonHttpCallable;
	}


	public static boolean addHttpJsonItem(String content) {
		// The null check runs under the class lock so two callers cannot each create a new list.
		synchronized (DefaultJsonHttpCallable.class) {
			if(urlList == null){
				urlList = Collections.synchronizedList( new ArrayList<String>());
			}
		}

		// Holding the list's own lock makes contains-then-add atomic, so adding "a" twice returns
		// true and then false.
		synchronized (urlList) {
			if(!urlList.contains(content)){
				return urlList.add(content);
			}
		}

		return false;
	}

	public static boolean containHttpJsonItem(String content){
		// The null check takes no lock; only the contains call runs under the list's lock.
		if(urlList == null){
			return false;
		}

		synchronized (urlList) {
			return urlList.contains(content);
		}
	}

	public static void removeHttpJsonItem(String content){
		if(urlList != null){
			synchronized (urlList) {
				urlList.remove(content);
			}
		}
	}

	@Override
	public void addHttpHeader(Map<String, String> map) {
		if(jsonHttpCallable != null){
			this.jsonHttpCallable.addHttpHeader(map);
		}
	}

	@Override
	public void onHandleResponseData(String responseData) {
		if(getHttpService() != null){
			// The URL is removed before the delegate runs, so the entry is cleared even if the
			// delegate then throws.
			removeHttpJsonItem(getHttpService().getUrl());
		}
		if(jsonHttpCallable != null){
			try {
				jsonHttpCallable.onSuccess(responseData);
			} catch (RuntimeException e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}

		}
	}

	@Override
	public void onHttpRequestError(int errorCode) {
		if(getHttpService() != null){
			removeHttpJsonItem(getHttpService().getUrl());
		}
		if(jsonHttpCallable != null){
			try {
				jsonHttpCallable.onHttpRequestError(errorCode);
			} catch (RuntimeException e) {
				Logger.e(TAG,e.getLocalizedMessage(),e);
			}
		}
	}


	@Override
	public void onResponseCodeError(int responseCode) {
		if(getHttpService() != null){
			removeHttpJsonItem(getHttpService().getUrl());
		}
		if(jsonHttpCallable != null){
			try {
				jsonHttpCallable.onResponseCodeError(responseCode);
			} catch (RuntimeException e) {
				Logger.e(TAG,e.getLocalizedMessage(),e);
			}
		}
	}

	@Override
	public void onResponseHeader(Map<String, String> map) {
		if(jsonHttpCallable != null){
			// Unlike the three completion hooks, this call has no catch, so delegate exceptions
			// propagate.
			jsonHttpCallable.onResponseHeader(map);
		}
	}

	@Override
	public void setRequestParam(RequestParamHolder requestParamHolder) {
		if(jsonHttpCallable != null){
			jsonHttpCallable.setRequestParam(requestParamHolder);
		}
	}
}
