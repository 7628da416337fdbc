/*
 * Robolectric tests of LTGameAgent reporting to a ReportServer, whose address is handed to the
 * agent through the report.server.url system property. Each test initialises the agent with app,
 * channel and user data and triggers events. It then checks either the reports the server received
 * or the keyEventInfo table, where failed and non-real-time events wait. The helpers report and
 * kept retry every 50 ms for about 10 seconds, so the assertions tolerate sending that happens in
 * the background.
 */
package com.zenmelin.logic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenmelin.logic.db.GameDaoManagerFactory;
import com.zenmelin.logic.interactive.dao.KeyEventInfoDao;
import com.zenmelin.logic.interactive.vo.KeyEventInfo;
import com.zenmelin.service.encrypt.Base64Util;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import reportserver.ReportServer;

@RunWith(RobolectricTestRunner.class)
public class LTGameAgentTest {

	/**
	 * Created again for each test; the tests read its reports and desKeys lists.
	 */
	private ReportServer server;

	@Before
	public void init() throws Exception {
		server = new ReportServer(0);
		// Set before init. failedReportsAndUnrealTimeDataAreKept changes the property later and
		// expects later sends to use the new address, so the agent has to read it when it sends.
		System.setProperty("report.server.url", server.getBaseUrl());
		LTGameAgent.init(RuntimeEnvironment.getApplication(), "app1", "channel1", "1.0");
		// Every report's base block is expected to carry these values, for example openid open1,
		// clientid client1, roleid role1, roleName hero and age 20.
		LTGameAgent.initUserInfo("open1", "account1", "name1", "2", "role1", "hero", 20, "1", "client1");
	}

	@After
	public void quit() {
		// Runs before the server stops, because quitting also sends the kept events, as
		// quitSendsTheKeptEventsInOneReportAndDeletesThem shows.
		LTGameAgent.quitAnalytics();
		server.stop();
	}

	/** Waits for a report whose first event has the given optType. */
	private JSONObject report(String optType) throws Exception {
		// 200 tries 50 ms apart give a report about 10 seconds to arrive; only the optType of the
		// first ext entry is compared.
		for (int i = 0; i < 200; i++) {
			for (JSONObject report : server.reports) {
				if (optType.equals(report.getJSONArray("ext").getJSONObject(0).getString("optType"))) {
					return report;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + optType + " report in " + server.reports);
	}

	private static KeyEventInfoDao dao() {
		return GameDaoManagerFactory.getLogicDaoManger().getDataHelper(KeyEventInfoDao.class, KeyEventInfo.class);
	}

	/** Waits until the table holds count events, and returns them. */
	private static List<KeyEventInfo> kept(long count) throws Exception {
		// Polls the row count for the same 10 seconds, then asserts it, so a timeout fails showing
		// both counts; the empty KeyEventInfo matches every row.
		for (int i = 0; i < 200 && dao().queryCount(new KeyEventInfo()) != count; i++) {
			Thread.sleep(50);
		}
		assertEquals(Long.valueOf(count), dao().queryCount(new KeyEventInfo()));
		return dao().query(new KeyEventInfo(), KeyEventInfo.class);
	}

	private static void roleLogin() {
		HashMap<String, String> currency = new HashMap<String, String>();
		currency.put("gold", "50");
		// Level 3, the gold amount 50 and extra1 are what keyEventArrivesDecryptedWithTheBaseBlock
		// later finds in the event.
		LTGameAgent.roleLogin(3, 1, "session1", "10", "20", currency, "extra1");
	}

	@Test
	public void keyEventArrivesDecryptedWithTheBaseBlock() throws Exception {
		roleLogin();
		JSONObject report = report("role_login");
		JSONObject base = report.getJSONObject("base");
		assertEquals("app1", base.getString("appId"));
		assertEquals("open1", base.getString("openid"));
		assertEquals("client1", base.getString("clientid"));
		JSONObject event = report.getJSONArray("ext").getJSONObject(0);
		assertEquals(3, event.getInt("level"));
		assertEquals("50", event.getJSONArray("map").getJSONObject(0).getString("gold"));
		assertEquals("extra1", event.getString("extra"));
		assertFalse(server.desKeys.get(0).matches("[0-9]{8}"));
	}

	@Test
	public void actionCarriesItsAmountAndCurrencyType() throws Exception {
		// The sixth and seventh arguments, 30 and gold, are expected back as the event's amount
		// and currency.
		LTGameAgent.action(3, 1, "session1", "1", "buy", "30", "gold", "ok", "event1", "5", "0", "40", 35, null, "extra2");
		JSONObject event = report("action").getJSONArray("ext").getJSONObject(0);
		assertEquals("30", event.getString("amount"));
		assertEquals("gold", event.getString("currency"));
	}

	@Test
	public void failedReportsAndUnrealTimeDataAreKept() throws Exception {
		// Binding port 0 and then closing the socket leaves a loopback port with nothing
		// listening, so the first roleLogin's send is refused and the event has to stay in the
		// table.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		closed.close();
		System.setProperty("report.server.url", "http://127.0.0.1:" + closed.getLocalPort() + "/receive/");
		roleLogin();
		// A kept row stores Base64 of the event's UTF-8 JSON in keyEventDes; decoding it gives
		// back the role_login event.
		JSONObject event = new JSONObject(new String(Base64Util.decode(kept(1).get(0).getKeyEventDes()), "utf-8"));
		assertEquals("role_login", event.getString("optType"));

		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		refusing.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// An HTTP 200 reply whose status field is 201 with an errormsg must count as a
				// failed report too, so the second roleLogin brings the kept rows to two.
				byte[] body = "{\"status\":\"201\",\"result\":{\"errormsg\":\"refused\"}}".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		refusing.start();
		System.setProperty("report.server.url", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/receive/");
		roleLogin();
		kept(2);
		refusing.stop(0);

		// Non-real-time data also goes into the table, raising the count to 3.
		LTGameAgent.unRealTimeData("{\"optType\":\"later\"}");
		kept(3);
	}

	@Test
	public void quitSendsTheKeptEventsInOneReportAndDeletesThem() throws Exception {
		LTGameAgent.unRealTimeData("{\"optType\":\"first\"}");
		LTGameAgent.unRealTimeData("{\"optType\":\"second\"}");
		kept(2);
		// Quitting is expected to send both kept events in a single report, first as ext[0] with 2
		// entries, and then to empty the table.
		LTGameAgent.quitAnalytics();
		JSONArray ext = report("first").getJSONArray("ext");
		assertEquals(2, ext.length());
		kept(0);
	}

	@Test
	public void heartbeatArrivesAfterInit() throws Exception {
		// No event is triggered here: init alone has to produce a heart report whose event carries
		// channel1.
		JSONObject heart = report("heart").getJSONArray("ext").getJSONObject(0);
		assertEquals("channel1", heart.getString("channel"));
	}

	@Test
	public void emptyAppIdOpenidOrRoleidIsRefused() throws Exception {
		// Because the appId is empty, the whole init is ignored: channel2 is not applied either,
		// so the base block still shows app1 and channel1.
		LTGameAgent.init(RuntimeEnvironment.getApplication(), "", "channel2", "2.0");
		// An empty openid rejects this whole user update.
		LTGameAgent.initUserInfo("", "account2", "name2", "2", "role2", "hero2", 30, "1", "client2");
		// With an empty roleid the openid open3 is taken, but the role fields stay role1, hero and
		// age 20, as the asserts below expect.
		LTGameAgent.initUserInfo("open3", "account3", "name3", "2", "", "hero3", 40, "1", "client3");
		roleLogin();
		JSONObject base = report("role_login").getJSONObject("base");
		assertEquals("app1", base.getString("appId"));
		assertEquals("channel1", base.getString("channelId"));
		assertEquals("open3", base.getString("openid"));
		assertEquals("role1", base.getString("roleid"));
		assertEquals("hero", base.getString("roleName"));
		assertEquals(20, base.getInt("age"));
	}
}
