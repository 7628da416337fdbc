/*
 * Holds optional per-request overrides for connect timeout, read timeout and request type.
 * AbstractHttpService.execute copies only the non-null values onto itself before building the
 * request, so a field left null means the service keeps its own setting.
 */
package com.zenmelin.service.http.core.entity;

import com.zenmelin.service.entity.BaseEntity;

/**
 * <http请求参数容器>
 */
public class RequestParamHolder extends BaseEntity<RequestParamHolder> {

	private static final long serialVersionUID = 1L;
	/**http连接超时时间*/
    private Integer connectionTime;
    /**http读取超时时间*/
    private Integer readTime;
    /**http请求类型*/
    private RequestType requestType;
    
    public RequestParamHolder() {
        super();
    }
    public Integer getConnectionTime() {
        return connectionTime;
    }
    public Integer getReadTime() {
        return readTime;
    }
    public RequestType getRequestType() {
        return requestType;
    }
    public void setConnectionTime(Integer connectionTime) {
        this.connectionTime = connectionTime;
    }
    public void setReadTime(Integer readTime) {
        this.readTime = readTime;
    }
    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }
}
