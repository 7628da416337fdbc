/*
 * Tests HttpUtil.sendRequest and DefaultHttpService against a local JDK HttpServer. Each callback
 * puts its result string into a blocking queue, and result() takes them in order, so the
 * asynchronous requests are checked without fixed sleeps. The server echoes the method, the X-Game
 * header and the body as JSON, delays /slow by 3 seconds and answers /missing with 404. This
 * covers custom headers, GET versus the default POST, read timeouts, error codes, response headers
 * and what reaches the log.
 */
package com.zenmelin.service.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenmelin.service.exception.ServiceExceptionCode;
import com.zenmelin.service.http.core.HttpException;
import com.zenmelin.service.http.core.entity.RequestParamHolder;
import com.zenmelin.service.http.core.entity.RequestType;
import com.zenmelin.service.http.core.service.DefaultHttpService;
import com.zenmelin.service.http.expand.json.ICustomHeaderHttpCallable;
import com.zenmelin.service.http.expand.json.ICustomRequestParamsCallable;
import com.zenmelin.service.http.expand.json.IJsonCallable;
import com.zenmelin.service.http.expand.json.IJsonHttpCallable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

	private HttpServer server;
	private String base;
	private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();

	/** Answers /echo with the method, the X-Game header and the body; /slow after 3 s; else 404. */
	@Before
	public void startServer() throws IOException {
		// Port 0 asks the system for a free port, and a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				if (path.equals("/slow")) {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						// An interrupted sleep ends the exchange without a reply.
						return;
					}
				}
				// The \A delimiter makes the scanner read the whole body as one token; an empty
				// body gives no token and so an empty string.
				Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
				String body = "{\"method\":\"" + exchange.getRequestMethod() + "\",\"header\":\""
						+ exchange.getRequestHeaders().getFirst("X-Game") + "\",\"body\":\""
						+ (scanner.hasNext() ? scanner.next() : "") + "\"}";
				byte[] bytes = body.getBytes("UTF-8");
				// Sent with every reply; jsonHttpCallableSeesTheResponseHeaders expects the value
				// 42.
				exchange.getResponseHeaders().set("X-Bussiness-Time", "42");
				// Only /missing gets 404; every other path, /slow included, gets 200.
				exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private String result() throws InterruptedException {
		// Waits up to 20 seconds; a null result then makes the calling assertEquals fail.
		return results.poll(20, TimeUnit.SECONDS);
	}

	private class Recorder implements IJsonCallable {
		@Override
		public void onSuccess(String responseData) {
			results.add(responseData);
		}

		@Override
		public void onFailed(int errorCode, String errorMessage) {
			results.add("failed " + errorCode);
		}
	}

	/** Sets the request type and a read timeout of one second. */
	private class ParamsRecorder extends Recorder implements ICustomRequestParamsCallable {
		private final RequestType type;

		ParamsRecorder(RequestType type) {
			this.type = type;
		}

		@Override
		public void setRequestParam(RequestParamHolder holder) {
			holder.setRequestType(type);
			// 1000 ms is shorter than /slow's 3-second delay, so a request there times out.
			holder.setReadTime(1000);
		}
	}

	private class HeaderRecorder extends Recorder implements ICustomHeaderHttpCallable {
		@Override
		public void addHttpHeader(Map<String, String> headerFields) {
			headerFields.put("X-Game", "egame");
		}
	}

	@Test
	public void jsonAnswerReachesOnSuccessWithHeadersAndParamsSent() throws Exception {
		// With no request type set the request goes out as POST, and the pair is form-encoded,
		// turning the space into +.
		HttpUtil.sendRequest(Collections.<NameValuePair>singletonList(new BasicNameValuePair("data", "a b")),
				base + "/echo", new HeaderRecorder());
		assertEquals("{\"method\":\"POST\",\"header\":\"egame\",\"body\":\"data=a+b\"}", result());
		// No log message may contain the sent parameters or the server address.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, item.msg.contains("data=a+b") || item.msg.contains(base));
		}
	}

	@Test
	public void requestParamsChooseGetAndTheReadTimeout() throws Exception {
		HttpUtil.sendRequest(base + "/echo", new ParamsRecorder(RequestType.Get));
		// A GET sends no body and no X-Game header, which the echo shows as an empty body and
		// null.
		assertEquals("{\"method\":\"GET\",\"header\":\"null\",\"body\":\"\"}", result());

		HttpUtil.sendRequest(base + "/slow", new ParamsRecorder(RequestType.Get));
		// The 1-second read limit against a 3-second reply ends in onFailed with the socketTimeout
		// code.
		assertEquals("failed " + ServiceExceptionCode.socketTimeout.getCodeValue(), result());

		// Used directly, the service's execute is expected to throw HttpException itself instead
		// of calling back.
		DefaultHttpService service = new DefaultHttpService();
		service.setUrl(base + "/slow");
		service.setReadTimeout(1000);
		try {
			service.execute();
			fail("the read timeout set on the service was not applied");
		} catch (HttpException e) {
			assertEquals(ServiceExceptionCode.socketTimeout.getCodeValue(), e.getErrorCode());
		}
	}

	@Test
	public void notFoundAndRefusedConnectionReachOnFailedWithTheirCodes() throws Exception {
		// A 404 status reaches onFailed with 404 as the code.
		HttpUtil.sendRequest(base + "/missing", new ParamsRecorder(RequestType.Post));
		assertEquals("failed 404", result());

		// A socket bound and then closed leaves a loopback port with nothing listening, so the
		// connection is refused and the socketExceptionCode is reported.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		HttpUtil.sendRequest("http://127.0.0.1:" + closed.getLocalPort() + "/", new Recorder());
		assertEquals("failed " + ServiceExceptionCode.socketExceptionCode.getCodeValue(), result());
	}

	@Test
	public void jsonHttpCallableSeesTheResponseHeaders() throws Exception {
		HttpUtil.sendRequest(base + "/echo", new IJsonHttpCallable() {
			@Override
			public void setRequestParam(RequestParamHolder requestParamHolder) {
				// 5 seconds leaves /echo, which answers at once, well inside the read limit.
				requestParamHolder.setReadTime(5000);
			}

			@Override
			public void addHttpHeader(Map<String, String> headerFields) {
			}

			@Override
			public void onResponseHeader(Map<String, String> headerFields) {
				// com.sun.net.httpserver.Headers stores names with only the first letter upper
				// case, so X-Bussiness-Time is looked up as X-bussiness-time.
				results.add("time " + headerFields.get("X-bussiness-time"));
			}

			@Override
			public void onSuccess(String responseData) {
				results.add(responseData);
			}

			@Override
			public void onHttpRequestError(int errorCode) {
				results.add("failed " + errorCode);
			}

			@Override
			public void onResponseCodeError(int responseCode) {
				results.add("failed " + responseCode);
			}

			@Override
			public void onResponseDataError(String errorCode, String errorMessage, String responseData) {
				results.add("failed " + errorCode);
			}
		});
		// Response headers are expected before the body callback, so the time entry comes first in
		// the queue.
		assertEquals("time 42", result());
		assertEquals("{\"method\":\"POST\",\"header\":\"null\",\"body\":\"\"}", result());
	}
}
