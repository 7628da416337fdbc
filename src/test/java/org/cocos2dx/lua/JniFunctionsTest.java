/*
 * Drives JniFunctions against the stub SDKs under Robolectric. Payment, exit and more-games go
 * through the Egame stub, and sharing goes through the recording WeChat stub. Answers to Lua are
 * read back from the recording Cocos2dxLuaJavaBridge stub. Each test starts a fresh AppActivity.
 * After each test the Egame stub's static switch is set back to unpaid, so it can't carry into the
 * next test.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.List;

import cn.egame.terminal.paysdk.EgamePay;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class JniFunctionsTest {

	private ActivityController<AppActivity> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void unpaid() {
		EgamePay.answerPaid(false);
	}

	private static void idle() {
		// Runs the tasks waiting on the main looper, so work that JniFunctions posted there has
		// happened before the asserts. The stub's runOnGLThread posts to the UI thread too.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void payAnswersUnpaidUnlessTheTestMakesItPay() {
		// The second argument is the Lua function id. The answer is read from delivered under that
		// id, and the id is expected among the released ones.
		JniFunctions.pay("{\"billingIndex\":\"7\"}", 11);
		idle();
		// An unpaid answer carries flag false and the billingIndex as its id, here 7.
		assertEquals("{\"flag\":false,\"id\":\"7\"}", Cocos2dxLuaJavaBridge.delivered.get(11));
		assertTrue(Cocos2dxLuaJavaBridge.released.contains(11));

		EgamePay.answerPaid(true);
		JniFunctions.pay("{\"billingIndex\":\"8\"}", 12);
		idle();
		assertEquals("{\"flag\":true,\"id\":\"8\"}", Cocos2dxLuaJavaBridge.delivered.get(12));
	}

	@Test
	public void exitConfirmedGivesFlagTrueAndCancelledFlagFalse() {
		JniFunctions.exit(21);
		idle();
		// The stub's exit shows a dialog. Clicking its positive button calls the listener's exit,
		// which should deliver flag true to id 21.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("{\"flag\":true}", Cocos2dxLuaJavaBridge.delivered.get(21));

		JniFunctions.exit(22);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("{\"flag\":false}", Cocos2dxLuaJavaBridge.delivered.get(22));
	}

	@Test
	public void moreGameOpensTheMoreGamesPage() {
		JniFunctions.moreGame();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("more-games"));
	}

	@Test
	public void shareSendsTextImageOrWebPageAndNothingForOtherTypes() {
		// sent is the stub's own list rather than a copy, so later sends show up in it by index.
		List<?> sent = WXAPIFactory.created.sent;
		JniFunctions.shareMessageToWX("{\"msgType\":1,\"text\":\"hello\",\"scene\":1}");
		SendMessageToWX.Req text = (SendMessageToWX.Req) sent.get(0);
		assertEquals("hello", ((WXTextObject) text.message.mediaObject).text);
		assertEquals(1, text.scene);

		// The JSON gives no picture for an image share, yet the request is expected to carry a
		// bitmap 64 pixels wide.
		JniFunctions.shareMessageToWX("{\"msgType\":2,\"scene\":0}");
		SendMessageToWX.Req image = (SendMessageToWX.Req) sent.get(1);
		assertEquals(64, ((WXImageObject) image.message.mediaObject).bitmap.getWidth());

		JniFunctions.shareMessageToWX("{\"msgType\":3,\"url\":\"http://a.b/c\",\"title\":\"T\",\"desc\":\"D\",\"scene\":2}");
		SendMessageToWX.Req page = (SendMessageToWX.Req) sent.get(2);
		assertEquals("http://a.b/c", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
		assertEquals("T", page.message.title);
		assertEquals("D", page.message.description);
		assertEquals(2, page.scene);
		byte[] thumb = page.message.thumbData;
		assertEquals(64, BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getWidth());

		// An unknown msgType sends nothing, so the count stays at 3.
		JniFunctions.shareMessageToWX("{\"msgType\":4}");
		assertEquals(3, sent.size());
	}

	@Test
	public void wxJsonIsFlagFalseUntilSet() {
		JniFunctions.setWxJsonStr(null);
		assertEquals("{\"flag\":false}", JniFunctions.getWxJsonStr());
		JniFunctions.setWxJsonStr("{\"a\":1}");
		// Once set, the string is carried as a string value under data, which is why its quotes
		// come back escaped.
		assertEquals("{\"flag\":true,\"data\":\"{\\\"a\\\":1}\"}", JniFunctions.getWxJsonStr());
	}

	@Test
	public void deviceIdAndWholeSecondsSinceBoot() {
		TelephonyManager telephony = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("358240051111110");
		assertEquals("358240051111110", JniFunctions.getDeviceId());

		// Moves the clock so elapsedRealtime reads 90500 ms. The expected 90 shows the result is
		// in whole seconds, with the 500 ms dropped.
		ShadowSystemClock.advanceBy(Duration.ofMillis(90500 - SystemClock.elapsedRealtime()));
		assertEquals("90", JniFunctions.elapsedRealtime());
	}

	@Test
	public void startLevelReachesUmeng() throws Exception {
		JniFunctions.um_startLevel(5);
		// The level is polled for after the pause, up to 100 × 50 ms = 5 s, since it may not be in
		// the store at once.
		controller.pause();
		SharedPreferences store = controller.get().getSharedPreferences("um_g_cache", Context.MODE_PRIVATE);
		for (int i = 0; i < 100 && !store.contains("stat_game_level"); i++) {
			Thread.sleep(50);
		}
		assertEquals("5", store.getString("stat_game_level", null));
	}
}
