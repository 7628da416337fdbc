/*
 * A concrete service that keeps AbstractHttpService's behaviour and hands the size filter to the
 * callback, answering false without one.
 */
package com.zenmelin.service.http.core.service;

import org.apache.http.HttpEntity;

public class DefaultHttpService extends AbstractHttpService {

    public DefaultHttpService() {
    }

    @Override
    public boolean filterResponseData(HttpEntity httpEntity, Long maxSize) {
        return getHttpCallable() != null ? getHttpCallable().filterResponseData(maxSize) : false;
    }

}
