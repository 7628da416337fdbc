// Stand-in for the WeChat SDK (not to be had here). WeChat itself is not here: the API it makes
// keeps the app id it was registered with and each request it was sent, where a run can read them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {

	/** The API made last. */
	public static RecordingWXAPI created;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		created = new RecordingWXAPI();
		return created;
	}

	public static class RecordingWXAPI implements IWXAPI {
		public String registeredAppId;
		public final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();

		@Override
		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return sent.add(req);
		}
	}
}
