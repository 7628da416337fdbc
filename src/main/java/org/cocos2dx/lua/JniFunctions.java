/*
 * Static bridge between Lua script code and Android services: payment, the exit dialog and the
 * more-games page through EgamePay, WX message sharing, and analytics through MobclickAgent and
 * UMGameAgent. init must run first, because the activity, context and WX API it sets are used by
 * most other methods. pay, exit and moreGame do not act directly; they post a Message to
 * dealHandler, which calls EgamePay on the Handler's thread. Results go back to Lua as JSON
 * strings through doCallBack, which consumes the Lua function id passed in as fid.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evveto.txd.egame.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePayListener;

public class JniFunctions {

	private static final String TAG = "JniFunctions";
	/**
	 * Set by init and read by the handler, and by each method that needs resources or system
	 * services.
	 */
	public static Activity activity = null;
	public static Context context = null;
	private static String APPID = null;
	private static IWXAPI wxApi = null;
	
	/**
	 * Stored by setWxJsonStr and reported by getWxJsonStr; null means nothing has been stored.
	 */
	private static String wxJsonStr = null;
	
	/**
	 * Encodes the bitmap as PNG, which is lossless, so the quality value 100 has no effect. It can
	 * also recycle the bitmap; with needRecycle true, the caller must not touch bmp afterwards.
	 */
	private static byte [] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * The Lua call runs on the GL thread, and the function is released right after it, so each fid
	 * can be answered only once.
	 */
	static void doCallBack(final int fid, final String str) {
		AppActivity.instance.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fid, str);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(fid);
			}
		});
	}
	
	/**
	 * Whole seconds since boot, counting sleep, returned as text: 125900 ms gives "125".
	 */
	public static String elapsedRealtime() {
		return (int) (SystemClock.elapsedRealtime() / 1000) + "";
	}

	/**
	 * what=0 selects the exit branch of dealHandler. fid later receives {"flag":true} or
	 * {"flag":false}.
	 */
	public static void exit(int fid) {
		Message msg = new Message();
		msg.what = 0;
		Bundle bundle = new Bundle();
		bundle.putInt("fid", fid);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}
	
	/**
	 * Needs init for context. Falls back to the wlan0 address when the phone reports no id, and
	 * that fallback may itself be "" or null.
	 */
	public static String getDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		if (deviceId == null || deviceId.length() <= 0) {
			deviceId = getMacAddress();
		}
		
		return deviceId;
	}
	
	private static BaseReq getImageReq(String transaction, int scene) {
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_logo);
		WXImageObject imageObj = new WXImageObject(b);

		WXMediaMessage mediaMsg = new WXMediaMessage();
		mediaMsg.mediaObject = imageObj;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = mediaMsg;
		req.scene = scene;
		
		return req;
	}
	
	private static String getMacAddress() {
		String macAddress = "";
		try {
			// Runs cat as a subprocess and keeps only the first line of its output, trimmed.
			Process process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// The body runs once. A line breaks out of the loop, while a null read ends it and
			// leaves macAddress null, which is then returned.
			for(;macAddress!=null;){
				macAddress = input.readLine();
				if (macAddress != null) {
					macAddress = macAddress.trim();
					break;
				}
			}
			input.close();
			process.destroy();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return macAddress;
	}
	
	private static BaseReq getTextReq(String text, String transaction, int scene) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		
		WXMediaMessage mediaMsg = new WXMediaMessage(textObj);
		mediaMsg.description = text;
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = mediaMsg;
		req.transaction = transaction;
		req.scene = scene;
		
		return req;
	}
	
	/**
	 * Unlike getImageReq, which sends the full bitmap, this request carries a thumbnail built from
	 * the same logo.
	 */
	private static BaseReq getWebPageReq(String url, String title, String desc, String transaction, int scene) {
		WXWebpageObject webpageObj = new WXWebpageObject();
		webpageObj.webpageUrl = url;
		
		WXMediaMessage msg = new WXMediaMessage(webpageObj);
		msg.title = title;
		msg.description = desc;
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.wx_logo);
		msg.thumbData = bmpToByteArray(thumb, true);
		
		
		// Logs the thumbnail size in whole KB using integer division: 30000 bytes logs 29.
		Log.e(TAG, "###### " + (msg.thumbData.length / 1024));
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = transaction;
		req.message = msg;
		req.scene = scene;
		
		Log.e(TAG, url + " | " + title + " | " + desc + " | " + transaction + " | " + scene);
		
		return req;
	}
	
	/**
	 * Returns {"flag":false} when nothing is stored. Otherwise it returns
	 * {"flag":true,"data":...}, with the stored text as a JSON string value rather than a nested
	 * object.
	 */
	public static String getWxJsonStr() {
		JSONObject jsObj = new JSONObject();
		try {
			if(wxJsonStr == null) {
				jsObj.put("flag", false);
			} else {
				
				jsObj.put("flag", true);
				jsObj.put("data", wxJsonStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsObj.toString();
	}
	
	public static void init(Activity activity) {
		JniFunctions.activity = activity;
		context = activity;
		
		APPID = "YOUR_WX_APP_ID";
		
		// The third argument true asks the SDK to check the app signature. Registration happens
		// here, before any sendReq in shareMessageToWX.
		wxApi = WXAPIFactory.createWXAPI(JniFunctions.activity, APPID, true);
		wxApi.registerApp(APPID);
	}

	public static void login(String json, int fid) {
		
	}
	
	public static void moreGame() {
		Message msg = new Message();
		msg.what = 2;
		dealHandler.sendMessage(msg);
		Log.e(TAG, "############ moreGame");
	}

	/**
	 * json is parsed on the handler's thread, not here. A malformed string fails there, only
	 * printing a stack trace, and fid gets no callback.
	 */
	public static void pay(String json, int fid) {
		Message msg = new Message();
		msg.what = 1; 
		Bundle bundle = new Bundle();
		bundle.putInt("fid", fid);
		bundle.putString("json", json);
		msg.setData(bundle);
		dealHandler.sendMessage(msg);
	}
	
	// Message codes: 0 = exit, 1 = pay, 2 = more games
	private static Handler dealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:{
					final int fid = msg.getData().getInt("fid");
					// exit() reports flag true and cancel() reports flag false, each with a single
					// doCallBack for fid.
					EgamePay.exit(activity,new EgameExitListener() {
						@Override
						public void exit() {
							JSONObject jsObj = new JSONObject();
							try {
								jsObj.put("flag", true);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							doCallBack(fid, jsObj.toString());
						}
						@Override
						public void cancel() {
							JSONObject jsObj = new JSONObject();
							try {
								jsObj.put("flag", false);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							doCallBack(fid, jsObj.toString());
						}
					});
				}
				break;
			case 1:{
					Bundle bundle = msg.getData();
					String json = bundle.getString("json");
					final int fid = bundle.getInt("fid");
					try {
						JSONObject jsObj = new JSONObject(json);
						// A missing billingIndex becomes "" through optString and is still passed
						// on as toolsAlias.
						String billingIndex = jsObj.optString("billingIndex");
						HashMap<String, String> paramsMap = new HashMap<String, String>();
						paramsMap.put("toolsAlias",billingIndex);
						Log.e(TAG, json);
						// Each listener method answers with flag plus the toolsAlias echoed from
						// params as id. Failure and cancel both report flag false, so Lua cannot
						// tell them apart.
						EgamePay.pay(activity, paramsMap, new EgamePayListener() {
							@Override
							public void paySuccess(Map<String, String> params) {
								Log.e(TAG, "####### success " + params.get("toolsAlias"));
								
								JSONObject jsObj = new JSONObject();
								try {
									jsObj.put("flag", true);
									jsObj.put("id", params.get("toolsAlias"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								doCallBack(fid, jsObj.toString());
							}
							
							@Override
							public void payFailed(Map<String, String> params, int errCode) {
								Log.e(TAG, "####### fail " + params.get("toolsAlias") + " code: " + errCode);
								
								JSONObject jsObj = new JSONObject();
								try {
									jsObj.put("flag", false);
									jsObj.put("id", params.get("toolsAlias"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								doCallBack(fid, jsObj.toString());
							}
							
							@Override
							public void payCancel(Map<String, String> params) {
								Log.e(TAG, "####### cancel " + params.get("toolsAlias") );
								
								JSONObject jsObj = new JSONObject();
								try {
									jsObj.put("flag", false);
									jsObj.put("id", params.get("toolsAlias"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								doCallBack(fid, jsObj.toString());
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				
			case 2:{
					// No callback is made, since moreGame takes no fid.
					EgamePay.moreGame(activity);
				}
				break;
			default:
				break;
			}
		}
	};
	
	public static void setWxJsonStr(String wxJsonStr) {
		JniFunctions.wxJsonStr = wxJsonStr;
	}
	
	/**
	 * Picks the request by msgType: 1 is text, 2 is the logo image, 3 is a web page. A missing or
	 * other msgType (optInt gives 0) sends nothing. scene defaults to 0 when absent, and
	 * transaction ids are a type prefix plus the current milliseconds.
	 */
	public static void shareMessageToWX(String str) {
		BaseReq req = null;
		try {
			JSONObject jsonObj = new JSONObject(str);
			int msgType = jsonObj.optInt("msgType");
			switch (msgType) {
			case 1:
				String text = jsonObj.optString("text");
				req = getTextReq(text, "text" + System.currentTimeMillis(), jsonObj.optInt("scene"));
				break;
			case 2:
				req = getImageReq("image" + System.currentTimeMillis(), jsonObj.optInt("scene"));
				break;
			case 3:
				String url = jsonObj.optString("url");
				String title = jsonObj.optString("title");
				String desc = jsonObj.optString("desc");
				req = getWebPageReq(url, title, desc, "webpage" + System.currentTimeMillis(), jsonObj.optInt("scene"));
				break;
				
			default:
				break;
			}
			
			if(req != null) {
				wxApi.sendReq(req);
			}
			
		} catch (JSONException e) {
			Log.e(TAG, e.toString());
		}
	}
	
	
	/**
	 * id is sent as its decimal string.
	 */
	public static void um_buy(int id, int num, int price) {
		UMGameAgent.buy(String.valueOf(id), num, price);
		Log.d(TAG, "um_buy price:" + price + ", id:" + id);
	}
	
	/**
	 * id and str each serve as both key and value, so if they are equal the map holds one entry.
	 * The event is counted with value 1.
	 */
	public static void um_count(String id, String str) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(id, id);
		map.put(str, str);
		MobclickAgent.onEventValue(context, id, map, 1);
	}
	
	public static void um_failLevel(int level) {
		UMGameAgent.failLevel(String.valueOf(level));
		Log.d(TAG, "fail level " + level);
	}
	
	public static void um_finishLevel(int level) {
		UMGameAgent.finishLevel(String.valueOf(level));
		Log.d(TAG, "finish level " + level);
	}
	
	public static void um_startLevel(int level) {
		UMGameAgent.startLevel(String.valueOf(level));
		Log.d(TAG, "start level " + level);
	}
	
	/**
	 * Builds the same map as um_count but reports time as the event value.
	 */
	public static void um_time(String id, int time, String version) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(id, id);
		map.put(version, version);
		MobclickAgent.onEventValue(context, id, map, time);
	}
	
	/**
	 * The event id is name. The three arguments are stored, in order, under the keys op, level and
	 * prop_id.
	 */
	public static void um_use_prop(String name, String prop, String price) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("op", name);
		map.put("level", prop);
		map.put("prop_id", price);
		MobclickAgent.onEventValue(context, name, map, 1);
	}
}
