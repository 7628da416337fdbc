// Replacement for the game's report server, which is not to be had here: a small HTTP server on
// 127.0.0.1. POST <base>/api/index with form fields data and token: it decrypts the token with
// the private key that matches RSAEncrypt's public key into the DES key, decrypts data with
// DESUtil's scheme, parses the JSON ({"base":{..},"ext":[..]}), keeps and prints the report and
// answers {"status":"200"}; where it can't, it answers {"status":"201","result":{"errormsg":".."}}.
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenmelin.service.encrypt.DESUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;

import org.json.JSONObject;

public class ReportServer {

	/** The private key (PKCS#8, Base64) that matches RSAEncrypt's public key. */
	private static final String PRIVATE_KEY =
			"MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCzH67jtvrRAqnA8h6Cgz/sNi2CD0Iuf+Uncru2Qz+A8ThJ" +
			"z0u37L86iK9kfHiI6/3YLUvkSpv3b6Fynq03VTlMS/K7A1mHpCHvvTaXcfQTu2ClrncJJNbO6Jib7ltN9ZYb3l+mMNm3Wqhs" +
			"YkHx9hWb5faSzWFr6hpzAM7kV1Nwgm6wVRWUjUV/zRiWk1bD/tJkQwzb3DE+sHjAKoFvz34J9FOIEfxmtWKTM59A285lqmnH" +
			"ooSTNiH06M5MuUm9Z8ESVoE3eYnkB1FhrDh5ZichWEpqd2DetmKohoAj0p00OPSSXcOlNuncbgznqV+Wpr3SVkZJtCxzZQec" +
			"UUjdhTmFAgMBAAECggEARviKNEpHJXIfLUYhRYfYV3B95nbCO6dL9a3VZxlM+3tX2JLMRvMEL56Bk9hnb6TFXpZP6AORuV+f" +
			"AcmSCwb23V6ILYXdvssO8SywiR/K29iVqf+uxU412CQ7dyjhP0nLcH5SuofHc4j1i4AA7ewZUrwyTqcWbwoB8cgDsWBSPJSe" +
			"YKeLm5oNPzV9iMz82FOReg/vAFeEf/ZMSPhks6HuI/Qsu3zqUMlSFYkVeVYfcYo9Hk+jrNT30vYJiPAHXhvfd1n75crCZrQp" +
			"qir9bFZvRRkb5/7wCx8vfQpJko+g/Rg9pkR0z4NhESswd4Qb6ABrQ31Gggsc3snyyshe+CU0jwKBgQDykpXV4Zf5sFPUiq4b" +
			"dZb0eQcXa6oFLqC4ZG2QOSe3VVGiW7EMHWAAXWMJnkj0dpIdzsyPJn3qR1Zi0aCYEmVl+GOoAoik8uRwSMHyBqyU5aYSrIru" +
			"zxM3Uh7C/kgykAZ+MB1nVeifw/iJcA86uh5wLIaZJqIiBBQp1+OhpnEeSwKBgQC9CfxZ925p5uuvb6WqTdWzjxvoL2xQ+DXD" +
			"xFGtGnPrvJLfKIwLIVCpmsNMszRfAdg7e4q9nS3s/3S/6Y80Tm1ffcPeWbP/ybhL5mWWwA8lITx2qPriKmHX6iHunrBzmJD7" +
			"WF3qqsO6MzuwpLSlNns/YL6gHX/AP3Z42s0oiyDlbwKBgBBpXn3T/4ZDKcjNgS4WbJopvhMVk7E6EGGpWchSNZ+vxBAqB/Z7" +
			"3kzoBJVYAjOX+hbOMQTWY9p/7RZOfIENbZLSlVt+oGQYkuAN7CFF1lNUnkHRLq0tkW1CvxYOQjA5klbjRnoBU/XLOnuB+2XL" +
			"xddtC8Y82OdYQ0z5cEs1iZ21AoGAddg+x3r3Cu/YpyIrnVIuUWR6WjEODh/drG+7FvVxpFiHGrS1MM8Q8No4u5zPnhaRTOuE" +
			"HxZYJfFOP8EC8/GcPzYwn3E+Q8vlpvM3C1YpWtUwUyyeUdVn72jWxGGK0FUgtH9u9LaFk5MSt9jFgGTJSkYuL7SUCi3F1itY" +
			"T9kDpeMCgYADb/KuQB+5ZD7OpsHWaOFSO4s6FvRMk9/Q9m7DiV/O5/dfOOX1SYB+dR+corqjZTyXV3Zanmvbgj6Rc6F7VE3S" +
			"w5Tx7esO+RIxYE7p5jbJog6kqwreZlyZacRusYbBNLaAx205ZK4VyfQ4D2l+YMznYs7G4uCKyXWD7bjt+IQRYg==";

	/** The reports received, in order. */
	public final List<JSONObject> reports = new CopyOnWriteArrayList<JSONObject>();

	/** The DES keys of the reports received, in order. */
	public final List<String> desKeys = new CopyOnWriteArrayList<String>();

	private final HttpServer server;

	/** Starts the server on 127.0.0.1 at port (0 takes a free one). */
	public ReportServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/receive/api/index", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer;
				try {
					JSONObject report = receive(read(exchange.getRequestBody()));
					reports.add(report);
					System.out.println("report: " + report);
					answer = "{\"status\":\"200\"}";
				} catch (Exception e) {
					answer = "{\"status\":\"201\",\"result\":{\"errormsg\":" + JSONObject.quote(String.valueOf(e)) + "}}";
				}
				byte[] body = answer.getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** The base address that GameHttpUtil's setting report.server.url takes. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/receive/";
	}

	public void stop() {
		server.stop(0);
	}

	private JSONObject receive(String form) throws Exception {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
						URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
		String desKey = new String(rsa.doFinal(Base64.getDecoder().decode(fields.get("token"))), "UTF-8");
		desKeys.add(desKey);
		byte[] data = DESUtil.decode(desKey, Base64.getDecoder().decode(fields.get("data")));
		JSONObject report = new JSONObject(new String(data, "UTF-8"));
		report.getJSONObject("base");
		report.getJSONArray("ext");
		return report;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	public static void main(String[] args) throws IOException {
		ReportServer reportServer = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
		System.out.println("Report server listening at " + reportServer.getBaseUrl());
	}
}
