/*
 * Builds and sends one GET or POST through the client from ThreadSafeHttpClient and reports the
 * outcome to an IHttpCallable. execute copies non-null overrides from the RequestParamHolder,
 * builds the request with its URL and timeouts, adds headers and, for POST, a form body, then
 * sends it. The inner handler checks the status and passes headers and entity to the callback.
 * Transport errors are mapped to HttpException codes, and handleException aborts the request and
 * forwards the error. The pause and cancel flags only ever go from false to true, so once either
 * is set every later execute throws before sending.
 */
package com.zenmelin.service.http.core.service;

import com.zenmelin.service.exception.ServiceExceptionCode;
import com.zenmelin.service.http.core.HttpException;
import com.zenmelin.service.http.core.ThreadSafeHttpClient;
import com.zenmelin.service.http.core.callable.IHttpCallable;
import com.zenmelin.service.http.core.entity.RequestParamHolder;
import com.zenmelin.service.http.core.entity.RequestType;
import com.zenmelin.service.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * <http远程请求协议封装类>
 */
public abstract class AbstractHttpService implements IHttpService {

    public static final String HTTP_PROTOCOL = "http://";
    
    public static final String TAG = AbstractHttpService.class.getSimpleName();

    /**http请求头域内容*/
    private Map<String, String> headerFields = Collections.synchronizedMap(new HashMap<String, String>());

    /**http请求参数设置容器*/
    private RequestParamHolder requestParamSetHolder = new RequestParamHolder();

    /**http请求头参数容器*/
    private Map<String, String> httpHeaderMap = Collections.synchronizedMap(new HashMap<String, String>());

    /**请求体参数*/
    private List<NameValuePair> requestData = Collections.synchronizedList(new ArrayList<NameValuePair>());
                                                                           

    /**指定域名/端口/请求路径*/
    private String url;

    /**连接超时*/
    private Integer connectionTime;

    /**读取超时*/
    private Integer readTime;

    /**请求回调接口*/
    private IHttpCallable httpCallable;

    /**ThreadSafeHttpClient单例实例化*/
    private HttpClient httpClient = ThreadSafeHttpClient.getHttpClient();

    /**http请求类型*/
    private RequestType requestType = RequestType.Post;

    /**请求类型对象实例*/
    private HttpRequestBase httpRequest;

    /**请求响应实体处理器*/
    private HttpResponseHandler httpResponseHandler = new HttpResponseHandler();

    /**暂停*/
    private AtomicBoolean pause = new AtomicBoolean(false);

    /**取消*/
    private AtomicBoolean cancel = new AtomicBoolean(false);

    /**
     * All state comes from the field initializers: empty synchronized header maps and body list,
     * POST as the default type, and the client returned by ThreadSafeHttpClient.getHttpClient().
     */
    public AbstractHttpService() {

    }

    /**
     * <http请求构造，url中的空格替换为%20>
     * @param requestType {@link RequestType}
     * @throws HttpException
     */
    private void constructHttpRequest(RequestType requestType) throws HttpException {

        // 将URL中的空格转换为%20
        String newUrl = null;
        if (this.url != null) {
            newUrl = this.url.replaceAll(" ", "%20");
        }

        // The HttpPost and HttpGet constructors throw IllegalArgumentException for a string that
        // is not a valid URI, and both catches wrap the failure with the URL error code. For any
        // other type the method only logs, and httpRequest keeps whatever value it already had.
        try {
            if (RequestType.Post == requestType) {
                this.httpRequest = new HttpPost(newUrl);
            } else if (RequestType.Get == requestType) {
                this.httpRequest = new HttpGet(newUrl);
            } else {
                Logger.i(TAG, "request type unsupported.", true);
            }
        } catch (IllegalArgumentException illegalException) {
            throw new HttpException(ServiceExceptionCode.urlExceptionCode.getCodeValue(), illegalException);
        } catch (Exception exception) {
            throw new HttpException(ServiceExceptionCode.urlExceptionCode
                    .getCodeValue(), exception);
        }

        if (this.httpRequest != null) {
            HttpParams httpParams = this.httpRequest.getParams();
            // Only positive values reach HttpParams, and null or 0 keeps the client default.
            // execute has already copied the holder values over those set directly.
            if (this.connectionTime != null && this.connectionTime > 0) {
                HttpConnectionParams.setConnectionTimeout(httpParams, this.connectionTime);
            }

            if (this.readTime != null && this.readTime > 0) {
                HttpConnectionParams.setSoTimeout(httpParams, this.readTime);
            }
        }
    }

    /**
     * <http请求体构造>
     * @param requestType {@link RequestType}
     */
    private void constructHttpRequestBody(RequestType requestType) {
        // Only POST gets a body, and the cast holds because constructHttpRequest built an HttpPost
        // for the same type. The whole list is form-encoded as UTF-8, so [a=1, b=x y] becomes
        // a=1&b=x+y; an empty list gives an empty body and a null list adds none.
        if (RequestType.Post == requestType && requestData != null) {
            HttpPost httpPost = (HttpPost) httpRequest;
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(requestData, "UTF-8"));

            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void abortRequest() {
        // Checking isAborted keeps a second abort from running, and the null check covers calls
        // made before the first execute. It is reached from handleException and from the response
        // handler.
        if (this.httpRequest != null && !this.httpRequest.isAborted()) {
            this.httpRequest.abort();
        }
    }

    @Override
    public void addHttpHeader(String field, String value) {
        // A null field or value is logged and dropped. A RANGE field (matched case-sensitively)
        // becomes an open byte range, so value 1024 gives "bytes=1024-". Entries stay in
        // headerFields across calls, and a later value replaces an earlier one for the same name.
        if (field != null && value != null) {
            // 断点续传
            if (field.equals("RANGE")) {
                StringBuffer valueBuffer = new StringBuffer("bytes=").append(value).append('-');
                headerFields.put("RANGE", valueBuffer.toString());
                Logger.i(TAG, "robin download point:" + value, true);
            } else {
                headerFields.put(field, value);
            }

        } else {
            Logger.w(TAG, "http header add field failed, field=" + field + ";value=" + value);
        }
    }

    @Override
    public boolean cancel() {
        // Returns true only for the call that flips the flag and false if it was already
        // cancelled. Nothing in this class clears it.
        return cancel.compareAndSet(false, true);
    }

    /**
     * <http请求头组装>
     */
    public void constructHttpHeader() {
        // Copies httpHeaderMap through addHttpHeader, so a RANGE key there also gets the "bytes="
        // form. Every headerFields entry, including those added earlier by direct addHttpHeader
        // calls, then goes onto the current request.
        for (String key : this.httpHeaderMap.keySet()) {
            addHttpHeader(key, this.httpHeaderMap.get(key));
        }
        if (httpRequest != null && headerFields != null) {
            // Iterating a synchronized map's key set requires holding the map's own lock, which is
            // why this block locks headerFields.
            synchronized (headerFields) {
                String value = null;
                for (String key : headerFields.keySet()) {
                    value = headerFields.get(key);
                    Logger.d(TAG, "key = " + key + " , value = " + value, false);
                    httpRequest.addHeader(key, headerFields.get(key));
                }
            }
        }
    }

    @Override
    public void execute() {
        // The URL must be set before execute. The copies below overwrite values set directly on
        // this service, but only where the holder's value is non-null.
        if (this.url == null) {
            throw new HttpException(ServiceExceptionCode.urlExceptionCode.getCodeValue(), "url is null.");
        }
        if (this.requestParamSetHolder.getRequestType() != null) {
            setRequestType(this.requestParamSetHolder.getRequestType());
        }
        if (this.requestParamSetHolder.getConnectionTime() != null) {
            setConnectionTime(this.requestParamSetHolder.getConnectionTime());
        }
        if (this.requestParamSetHolder.getReadTime() != null) {
            setReadTime(this.requestParamSetHolder.getReadTime());
        }
        // The request has to exist before headers and body are attached, because both steps act on
        // httpRequest.
        constructHttpRequest(this.requestType);
        // 请求头组装
        constructHttpHeader();
        // 请求体组装
        constructHttpRequestBody(this.requestType);
        // If no request was ever built, for example an unsupported type on the first call, the
        // else branch reports the null-object code.
        if (this.httpClient != null && this.httpRequest != null) {
            try {
                // Cancel is checked before pause, so the cancel code wins when both are set, and
                // either throw means nothing is sent.
                if(isCancel()){
                throw new HttpException(ServiceExceptionCode.taskCancelCode.getCodeValue(), "task cancel.");
                }
                if(isPause()){
                    throw new HttpException(ServiceExceptionCode.taskPauseCode.getCodeValue(), "task pause.");
                    }
                // HttpException is unchecked, since execute declares no throws, so one thrown by
                // the handler passes by the IOException clauses and reaches the caller as is. The
                // handler's return value is dropped, so results arrive only through the callback.
                this.httpClient.execute(httpRequest, httpResponseHandler);
            } catch (ConnectionPoolTimeoutException connectionPoolTimeoutException) {
                // 从连接池获取连接超时，获取httpclient连接超时，就需要考虑是否配置httpclient连接池过小
                // Catch order matters. ConnectionPoolTimeoutException and HttpHostConnectException
                // are subclasses of types caught later, so they must come first. IOException takes
                // every remaining I/O error.
                throw new HttpException(ServiceExceptionCode.connectionPoolTimeoutCode
                        .getCodeValue(), connectionPoolTimeoutException.getLocalizedMessage(), connectionPoolTimeoutException);
            } catch (ConnectTimeoutException connectTimeoutException) {
                // This is raised when connecting takes longer than connectionTime. A read that
                // stalls past readTime arrives as SocketTimeoutException below.
                throw new HttpException(ServiceExceptionCode.connectTimeout.getCodeValue(),
                        connectTimeoutException.getLocalizedMessage(), connectTimeoutException);
            } catch (SocketTimeoutException socketTimeoutException) {
                throw new HttpException(ServiceExceptionCode.socketTimeout.getCodeValue(),
                        socketTimeoutException.getLocalizedMessage(), socketTimeoutException);
            } catch (ClientProtocolException clientProtocolException) {
                throw new HttpException(
                        ServiceExceptionCode.clientProtocolCode.getCodeValue(),
                        clientProtocolException.getLocalizedMessage(), clientProtocolException);
            } catch (HttpHostConnectException httpHostConnectException) {
                throw new HttpException(
                        ServiceExceptionCode.httpHttpHostConnectExceptionCode.getCodeValue(),
                        httpHostConnectException.getLocalizedMessage(), httpHostConnectException);
            } catch (SocketException socketException) {
                throw new HttpException(
                        ServiceExceptionCode.socketExceptionCode.getCodeValue(), socketException.getLocalizedMessage(),
                        socketException);
            } catch (NoHttpResponseException noHttpResponseException) {
                // A server that closes without replying is reported under the same code as a
                // socket error.
                throw new HttpException(
                        ServiceExceptionCode.socketExceptionCode.getCodeValue(),
                        noHttpResponseException.getLocalizedMessage(), noHttpResponseException);
            } catch (IOException ioException) {
                throw new HttpException(
                        ServiceExceptionCode.httpIOExceptionCode.getCodeValue(), ioException.getLocalizedMessage(),
                        ioException);
            }
        } else {
            // Printing both objects shows which one was null.
            throw new HttpException(ServiceExceptionCode.httpObjectNullCode.getCodeValue(),
                    "httpClient=" + httpClient + ",httpRequest=" + httpRequest);
        }
    }

    public Integer getConnectionTime() {
        return connectionTime;
    }

    /**
     * This reads the same field as getConnectionTime, and setConnectionTimeout writes that field
     * too, boxing its int argument; the read-timeout pairs work the same way.
     */
    @Override
    public Integer getConnectionTimeout() {
        return this.connectionTime;
    }

    public IHttpCallable getHttpCallable() {
        return httpCallable;
    }

    @Override
    public Map<String, String> getHttpHeaderMap() {
        // Returns the live map, so callers add headers by putting into it, and they are applied on
        // the next execute.
        return this.httpHeaderMap;
    }

    public Integer getReadTime() {
        return readTime;
    }

    @Override
    public Integer getReadTimeout() {
        return this.readTime;
    }

    /**
     * Returns the stored list itself; setRequestData replaces it, and a null list means POST sends
     * no body.
     */
    public List<NameValuePair> getRequestData() {
        return requestData;
    }

    @Override
    public RequestParamHolder getRequestParamSetHolder() {
        return this.requestParamSetHolder;
    }

    @Override
    public RequestType getRequestType() {
        return requestType;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void handleException(HttpException httpException) {
        // The request is aborted first so the connection is released before the callback runs, and
        // the callback is optional.
        abortRequest();
        Logger.i(TAG, "handleException start",false);
        Logger.i(TAG, "robin http request  url:" + url+ " httpExcptionCode:"+httpException.getErrorCode(), true);
        if (this.httpCallable != null) {
            this.httpCallable.onHttpError(httpException);
        }
        Logger.i(TAG, "handleException end.",false);
    }

    @Override
    public void handleResponseCode(int responseCode) {
        Logger.i(TAG, "robin http request responseCode:"+responseCode, true);
    }

    @Override
    public boolean isCancel() {
        return cancel.get();
    }

    @Override
    public boolean isPause() {
        return pause.get();
    }

    @Override
    public boolean pause() {
        // Like cancel, this returns true only for the first call. With no way to resume, every
        // later execute throws the pause code.
        return pause.compareAndSet(false, true);
    }

    public void setConnectionTime(Integer connectionTime) {
        this.connectionTime = connectionTime;
    }

    @Override
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTime = connectionTimeout;
    }

    @Override
    public void setHttpCallable(IHttpCallable httpCallable) {
        this.httpCallable = httpCallable;
    }

    public void setReadTime(Integer readTime) {
        this.readTime = readTime;
    }

    @Override
    public void setReadTimeout(int readTimeout) {
        this.readTime = readTimeout;
    }

    @Override
    public void setRequestData(List<NameValuePair> requestData) {
        this.requestData = requestData;
    }

    @Override
    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * <服务端响应实体处理器>
     */
    private class HttpResponseHandler extends BasicResponseHandler {

        /**
         * Runs inside httpClient.execute. Only 200 and 206 count as success: headers are flattened
         * into a map, where a repeated name keeps its last value, and sent to onResponseHeader
         * before onSuccess gets the entity. Any other status aborts the request and goes to
         * onHttpResponseError without an exception.
         */
        @Override
        public String handleResponse(HttpResponse httpResponse) {
            try {
                // Checked again because another thread may call cancel or pause while the request
                // is in flight.
                if(isCancel()){
                    throw new HttpException(ServiceExceptionCode.taskCancelCode.getCodeValue(), "task cancel.");
                    }
                    if(isPause()){
                        throw new HttpException(ServiceExceptionCode.taskPauseCode.getCodeValue(), "task pause.");
                        }
                StatusLine statusLine = httpResponse.getStatusLine();
                int responseCode = statusLine.getStatusCode();
                // http响应码处理
                handleResponseCode(responseCode);
                if (responseCode == HttpStatus.SC_OK || responseCode == HttpStatus.SC_PARTIAL_CONTENT) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    Header[] headers = httpResponse.getAllHeaders();
                    Map<String, String> headerMap = new HashMap<String, String>();
                    for (int i = 0; i < headers.length; i++) {
                        headerMap.put(headers[i].getName(), headers[i].getValue());
                        Logger.d(TAG, headers[i].toString(), false);
                    }
                    if (httpCallable != null) {
                        httpCallable.onResponseHeader(headerMap);
                    }
                    // A success status without an entity becomes an error even though
                    // onResponseHeader has already been called.
                    if (httpEntity != null) {
                        if (httpCallable != null) {
                            httpCallable.onSuccess(httpEntity, responseCode);
                        }
                    } else {
                        throw new HttpException(ServiceExceptionCode.httpObjectNullCode.getCodeValue(), "httpEntity is null");
                    }
                } else {
                    abortRequest();
                    if (httpCallable != null) {
                        httpCallable.onHttpResponseError(responseCode);
                    }
                }
            } catch (HttpException e) {
                // Aborting before the rethrow releases the connection held by the unread response.
                abortRequest();
                throw e;
            }
            // The entity reaches the caller only through onSuccess, and HttpClient consumes it
            // once this method returns, so the callback has to read it before then.
            return null;
        }
    }

}
