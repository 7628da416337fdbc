/*
 * Groups a callback, a service, a list of form name-value pairs and a URL so they can travel
 * together as one serializable value. Fields are held by reference through plain getters and
 * setters with no checks, so each one stays null until set.
 */
package com.zenmelin.service.http.core.entity;

import com.zenmelin.service.http.core.callable.IHttpCallable;
import com.zenmelin.service.http.core.service.IHttpService;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * <请求等其它数据提供容器>
 */
public class RequestHolder implements Serializable{

	private static final long serialVersionUID = 1L;
	private IHttpCallable httpCallable;
    private IHttpService httpService;
    private List<NameValuePair> requestInfo;
    private String url;

    public RequestHolder() {
        super();
    }
    public IHttpCallable getHttpCallable() {
        return httpCallable;
    }
    public IHttpService getHttpService() {
        return httpService;
    }
    public List<NameValuePair> getRequestInfo() {
        return requestInfo;
    }
    public String getUrl() {
        return url;
    }
    public void setHttpCallable(IHttpCallable httpCallable) {
        this.httpCallable = httpCallable;
    }
    public void setHttpService(IHttpService httpService) {
        this.httpService = httpService;
    }
    public void setRequestInfo(List<NameValuePair> requestInfo) {
        this.requestInfo = requestInfo;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The fields are concatenated as they are, so unset ones print as null and the callable
        // and service show whatever their own toString returns.
        return "RequestHolder [httpCallable=" + httpCallable + ", httpService=" + httpService
                + ", requestInfo=" + requestInfo + ", url=" + url + "]";
    }

    
    
}
