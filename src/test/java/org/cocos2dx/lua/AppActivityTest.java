/*
 * Starts AppActivity under Robolectric and checks what setup publishes: the activity in
 * AppActivity.instance and JniFunctions.activity, and the app id registered with WeChat. It also
 * checks that the app's string, drawable and icon resources resolve.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evveto.txd.egame.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startSetsUpJniFunctionsAndResolvesTheAppsResources() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

		assertSame(activity, AppActivity.instance);
		assertSame(activity, JniFunctions.activity);
		// WXAPIFactory.created is the stub's last-made API, which keeps the id that registerApp
		// received.
		assertEquals("YOUR_WX_APP_ID", WXAPIFactory.created.registeredAppId);
		assertEquals("Game", activity.getString(R.string.app_name));
		Bitmap logo = BitmapFactory.decodeResource(activity.getResources(), R.drawable.wx_logo);
		assertEquals(64, logo.getWidth());
		assertEquals(R.drawable.icon, activity.getApplicationInfo().icon);
	}
}
