/*
 * Collects game analytics events (registration, role login and logout, currency actions, payments,
 * item consumption, social actions) as JSON and posts them to "api/index". Each request wraps the
 * events in a "base" object of device, app and user fields, encrypts it with a random DES key, and
 * sends that key RSA-encrypted as "token". All state is static, so init must run first: it sets
 * the context, app fields, DES key and DAO, and starts a heartbeat every 600 seconds. Events that
 * fail to send, or that are passed to unRealTimeData, are stored locally; submitAllUnRealTimeData
 * sends them together and deletes them only on success.
 */
package com.zenmelin.logic.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zenmelin.logic.db.GameDaoManagerFactory;
import com.zenmelin.logic.interactive.dao.KeyEventInfoDao;
import com.zenmelin.logic.interactive.vo.KeyEventInfo;
import com.zenmelin.logic.net.GameHttpUtil;
import com.zenmelin.logic.net.ISimpleJsonCallable;
import com.zenmelin.logic.phoneInfo.PhoneInfoFactory;
import com.zenmelin.service.encrypt.Base64Util;
import com.zenmelin.service.encrypt.DESUtil;
import com.zenmelin.service.encrypt.RSAEncrypt;
import com.zenmelin.service.log.Logger;
import com.zenmelin.service.utils.date.DateUtil;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用游戏上报日志
 */
public class LTGameAgent {
	/**
	 * User fields set by initUserInfo and copied into every base object by getBaseJson; until set
	 * they are null, and org.json's put with a null value leaves the key out of the base object.
	 */
	private static String openid;
	private static String accountId;
	private static String accountName;
	private static String accountType;
	private static String roleid;
	private static String roleName;
	private static Integer age;
	private static String gender;
	private static String clientid;

	/**
	 * App fields set by init and read when each base object or heartbeat is built.
	 */
	private static String mAppId;
	private static String mChannel;
	private static String mVersion;
	/**
	 * Read only by the heartbeat payload and getUserId; when null, the heartbeat omits the key.
	 */
	private static String mUserId;
	private static String mSerId;
	/**
	 * 业务数据des加密的des钥匙
	 */
	private static String mDesKey = "wsd";

	/**
	 * Context kept by init; this class only hands it out through getContext.
	 */
	private static Context mContext;

	public static final String TAG = "LTGameAgent";

	/**
	 * Heartbeat scheduler created by sendHeartBeat and stopped by cancelHeartBeat.
	 */
	private static ScheduledExecutorService scheduleThread;

	/**
	 * DAO for stored events, set by init; realTimeData's failure path, unRealTimeData and
	 * submitAllUnRealTimeData dereference it, so they need a completed init.
	 */
	private static KeyEventInfoDao mKeyEventInfoDao;

	/**
	 * 游戏appId
	 *  必须调用此方法,保存起来方便以后使用
	 * 
	 * @param contextParam
	 *            application中的上下文
	 * @param appId
	 *            游戏唯一标识
	 * @param channel
	 *            渠道名
	 * @param version
	 *            游戏版本
	 */
	public static void init(Context contextParam, String appId, String channel,
			String version) {
		// The context check comes first, so a null context sets nothing; an empty appId stores the
		// context but returns before the DES key, DAO and heartbeat are set up.
		if (null == contextParam) {
			Logger.w(TAG, "contextParam is not init, you must init!!!!");
			return;
		}
		mContext = contextParam;
		if (TextUtils.isEmpty(appId)) {
			Logger.w(TAG, "appId is not init, you must init!!!!");
			return;
		}
		mAppId = appId;
		mChannel = channel;
		mVersion = version;
		
		// The key must exist before sendHeartBeat schedules its first run, five seconds later,
		// because each heartbeat is encrypted with it.
		initDesCode();
		mKeyEventInfoDao = GameDaoManagerFactory.getLogicDaoManger()
				.getDataHelper(KeyEventInfoDao.class, KeyEventInfo.class);
		sendHeartBeat();
	}
	
	/**
	 * 初始化des加密的key
	 */
	private static void initDesCode(){
		// nextInt(94) gives 0 to 93, and adding '!' (33) gives codes 33 to 126, so 0 maps to '!'
		// and 93 to '~'; every key character is printable ASCII.
		SecureRandom r = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		// 8 printable ASCII characters, not only digits, so that the key is not found by trying
		// the 10^8 digit strings
		for (int i = 0; i < 8; i++) {
			sb.append((char) ('!' + r.nextInt(94)));
		}
		// The key is replaced on each init; the server can decrypt only because getBase64RsaKey
		// sends this same key with every request.
		mDesKey = sb.toString();
	}

	/**
	 * 必须调用此方法,保存起来方便以后使用 用户信息初始化
	 * 
	 * @param openIDParam
	 *            openid 设备唯一标识: 需要开发者自行生成,备用项：IMEI/MEID/设备的mac,格式为英文字母+数字 32
	 * @param accountIdParam
	 *            统一账号ID,游戏数据中心唯一ID号
	 * @param accountNameParam
	 *            用户账号注册名/手机号码
	 * @param accountTypeParam
	 *            用户账号类型: 1 : 游客模式 2 : 普通注册用户 3 : 手机账号
	 * @param roleidParam
	 *            角色数据中心唯一编号
	 * @param roleNameParam
	 *            角色昵称
	 * @param ageParam
	 *            年龄
	 * @param genderParam
	 *            性别 1：男 2:女
	 * @param clientidParam
	 *            客户端id: 后台生成的唯一ID
	 */
	public static void initUserInfo(String openIDParam, String accountIdParam,
			String accountNameParam, String accountTypeParam,
			String roleidParam, String roleNameParam, Integer ageParam,
			String genderParam, String clientidParam) {
		// Validation stops at the first empty required value, and fields assigned before that
		// point keep their new values; for example, an empty roleid updates openid and the account
		// fields but leaves the role fields, age, gender and clientid as they were.
		if (TextUtils.isEmpty(openIDParam)) {
			Logger.w(TAG, "openid is not init, you must init!!!!");
			return;
		}
		openid = openIDParam;
		accountId = accountIdParam;
		accountName = accountNameParam;
		accountType = accountTypeParam;
		if (TextUtils.isEmpty(roleidParam)) {
			Logger.w(TAG, "roleid is not init, you must init!!!!");
			return;
		} 
		roleid = roleidParam;
		roleName = roleNameParam;
		age = ageParam;
		gender = genderParam;
		if (TextUtils.isEmpty(clientidParam)) {
			Logger.w(TAG, "clientid is not init, you must init!!!!");
			return;
		} 
		clientid = clientidParam;
	}

	/**
	 * 登录/退出 关键事件
	 * 
	 * @param levelParam
	 *            等级
	 * @param vip_levelParam
	 *            VIP等级
	 * @param sessionidParam
	 *            唯一id
	 * @param moneyParam
	 *            现金
	 * @param valueParam
	 *            金币
	 * @param currencyParam
	 *            货币的Map(key-value)形式: key:货币id,由游戏自己分配 value:持有货币的数量
	 * @param extra
	 *            额外信息
	 */
	public static void roleLogin(int levelParam, int vip_levelParam,
			String sessionidParam, String moneyParam, String valueParam,
			HashMap<String, String> currencyParam, String extra) {
		// Builds one event object; realTimeData later places it inside the "ext" array next to the
		// base object.
		JSONObject json = new JSONObject();
		try {
			// Milliseconds divided by 1000 with integer division, so 12,345 ms becomes 12 seconds.
			json.put("optTime", System.currentTimeMillis() / 1000);
			json.put("netType",
					PhoneInfoFactory.getPhoneInfoManager().getNetworkType());
			json.put("optType", "role_login");
			json.put("level", levelParam);
			json.put("vip_level", vip_levelParam);
			json.put("ip", PhoneInfoFactory.getPhoneInfoManager().getNetIp());
			json.put("sessionid", sessionidParam);
			json.put("money", moneyParam);
			json.put("value", valueParam);
		
			// A null or empty map adds no "map" key; otherwise each entry becomes its own one-key
			// object, so {"1":"50","2":"3"} becomes [{"1":"50"},{"2":"3"}], in HashMap iteration
			// order rather than insertion order.
			if (null != currencyParam && !currencyParam.isEmpty()) {
				JSONArray arrayMap = new JSONArray();

				for (Map.Entry<String, String> property : currencyParam.entrySet()) {
					String key = property.getKey();
					String value = property.getValue();

					JSONObject jsonMap = new JSONObject();
					jsonMap.put(key, value);
					arrayMap.put(jsonMap);
				}

				json.put("map", arrayMap);
			}

			json.put("rolelogin_date", DateUtil.getSystemDateTimeYYMMDDString());
			json.put("rolelogin_time", DateUtil.getSystemDateTimeHHMMSSString());
			json.put("extra", extra);

			// Any JSONException above, such as a null currency key, skips this call, so the event
			// is neither sent nor stored and only the stack trace is printed.
			realTimeData(json.toString());
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 登录/退出 关键事件
	 * 
	 * @param levelParam
	 *            等级
	 * @param vip_levelParam
	 *            VIP等级
	 * @param sessionidParam
	 *            唯一id
	 * @param moneyParam
	 *            现金
	 * @param valueParam
	 *            金币
	 * @param onlineTime
	 *            游戏时间
	 * @param currencyParam
	 *            货币的Map(key-value)形式: key:货币id,由游戏自己分配 value:持有货币的数量
	 * @param extra
	 *            额外信息
	 */
	public static void roleLogout(int levelParam, int vip_levelParam,
			String sessionidParam, String moneyParam, String valueParam, String onlineTime,
			HashMap<String, String> currencyParam, String extra) {
		// Same layout as roleLogin, with "online_time" added and the date and time keys named
		// rolelogout_*.
		JSONObject json = new JSONObject();
		try {
			json.put("optTime", System.currentTimeMillis() / 1000);
			json.put("netType",
					PhoneInfoFactory.getPhoneInfoManager().getNetworkType());
			json.put("optType", "role_logout");
			json.put("level", levelParam);
			json.put("vip_level", vip_levelParam);
			json.put("ip", PhoneInfoFactory.getPhoneInfoManager().getNetIp());
			json.put("sessionid", sessionidParam);
			json.put("money", moneyParam);
			json.put("value", valueParam);
			json.put("online_time", onlineTime);
			
			if (null != currencyParam && !currencyParam.isEmpty()) {
				JSONArray arrayMap = new JSONArray();

				for (Map.Entry<String, String> property : currencyParam.entrySet()) {
					String key = property.getKey();
					String value = property.getValue();

					JSONObject jsonMap = new JSONObject();
					jsonMap.put(key, value);
					arrayMap.put(jsonMap);
				}

				json.put("map", arrayMap);
			}

			json.put("rolelogout_date", DateUtil.getSystemDateTimeYYMMDDString());
			json.put("rolelogout_time", DateUtil.getSystemDateTimeHHMMSSString());
			json.put("extra", extra);

			realTimeData(json.toString());
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 帐号注册
	 * 
	 * @param levelParam
	 *            等级
	 * @param vip_levelParam
	 *            VIP等级
	 * @param sessionidParam
	 *            唯一id
	 * @param extra
	 *            额外信息
	 */
	public static void register(int levelParam, int vip_levelParam,
			String sessionidParam, String extra) {
		// Registration events carry no currency map; the optType string below is sent exactly as
		// written.
		JSONObject json = new JSONObject();
		try {
			json.put("optTime", System.currentTimeMillis() / 1000);
			json.put("netType",
					PhoneInfoFactory.getPhoneInfoManager().getNetworkType());
			json.put("optType", "regsiter");
			json.put("level", levelParam);
			json.put("vip_level", vip_levelParam);
			json.put("ip", PhoneInfoFactory.getPhoneInfoManager().getNetIp());
			json.put("sessionid", sessionidParam);
			json.put("register_date", DateUtil.getSystemDateTimeYYMMDDString());
			json.put("register_time", DateUtil.getSystemDateTimeHHMMSSString());
			json.put("extra", extra);

			realTimeData(json.toString());
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 资源获得/消耗
	 * 
	 * @param levelParam
	 *            等级
	 * @param vip_levelParam
	 *            VIP等级
	 * @param sessionidParam
	 *            唯一id
	 * @param typeParam
	 *            货币类型 0：现金 1：金币消耗2：现金消耗 100：金币奖励 200 现金奖励
	 * @param actionIdParam
	 *            货币动作
	 * @param statusParam
	 *            状态
	 * @param eventIdParam
	 *            事件id
	 * @param diamond_consume
	 *            消耗的金币数
	 * @param diamond_get
	 *            获得的金币数
	 * @param ownBefore
	 *            获得消耗前拥有的数量
	 * @param ownAfter
	 *            获得消耗后拥有的数量
	 * @param currencyParam
	 *            货币的Map(key-value)形式: 
	 * 			  key:货币id,由游戏自己分配 
	 *            value:持有货币的数量
	 * @param extra
	 *            额外信息
	 */
	public static void action(int levelParam, int vip_levelParam,
			String sessionidParam, String typeParam, String actionIdParam,
			String amountParam, String currencyTypeParam, String statusParam,
			String eventIdParam, String diamond_consume, String diamond_get,
			String ownBefore, int ownAfter,
			HashMap<String, String> currencyParam, String extra) {
		// own_after is put as an int and own_before as a String, so the first is serialized as a
		// JSON number and the second as a JSON string.
		JSONObject json = new JSONObject();
		try {
			json.put("optTime", System.currentTimeMillis() / 1000);
			json.put("netType",
					PhoneInfoFactory.getPhoneInfoManager().getNetworkType());
			json.put("optType", "action");
			json.put("level", levelParam);
			json.put("vip_level", vip_levelParam);
			json.put("ip", PhoneInfoFactory.getPhoneInfoManager().getNetIp());
			json.put("sessionid", sessionidParam);
			json.put("actionid", actionIdParam);
			json.put("type", typeParam);
			json.put("amount", amountParam);
			json.put("currency", currencyTypeParam);
			json.put("status", statusParam);
			json.put("eventid", eventIdParam);
			json.put("diamond_consume", diamond_consume);
			json.put("diamond_get", diamond_get);
			json.put("own_before", ownBefore);
			json.put("own_after", ownAfter);
			json.put("act_date", DateUtil.getSystemDateTimeYYMMDDString());
			json.put("act_time", DateUtil.getSystemDateTimeHHMMSSString());

			if (null != currencyParam && !currencyParam.isEmpty()) {
				JSONArray arrayMap = new JSONArray();

				for (Map.Entry<String, String> property : currencyParam.entrySet()) {
					String key = property.getKey();
					String value = property.getValue();

					JSONObject jsonMap = new JSONObject();
					jsonMap.put(key, value);
					arrayMap.put(jsonMap);
				}

				json.put("map", arrayMap);
			}

			json.put("extra", extra);

			realTimeData(json.toString());
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 充值信息
	 * 
	 * @param levelParam
	 *            等级
	 * @param vip_levelParam
	 *            VIP等级
	 * @param sessionidParam
	 *            唯一id
	 * @param providerParam
	 *            充值渠道
	 * @param transactionidParam
	 *            充值订单号
	 * @param amountParam
	 *            充值金额
	 * @param currencyParam
	 *            充值的货币类型(如:元,美元,韩元)
	 * @param statusParam
	 *            充值状态(成功,失败)
	 * @param ownBefore
	 *            获得消耗前拥有的数量
	 * @param ownAfter
	 *            获得消耗后拥有的数量
	 * @param extra
	 *            额外信息
	 */
	public static void payment(int levelParam, int vip_levelParam,
			String sessionidParam, String providerParam,
			String transactionidParam, String amountParam,
			String currencyParam, String statusParam, int ownBefore,
			int ownAfter, int value, String id,  String family,String extra) {
		// The int "value" parameter is sent under the key "val"; the id and family values are sent
		// as given.
		JSONObject json = new JSONObject();
		try {
			json.put("optTime", System.currentTimeMillis() / 1000);
			json.put("netType",
					PhoneInfoFactory.getPhoneInfoManager().getNetworkType());
			json.put("optType", "payment");
			json.put("level", levelParam);
			json.put("vip_level", vip_levelParam);
			json.put("ip", PhoneInfoFactory.getPhoneInfoManager().getNetIp());
			json.put("sessionid", sessionidParam);
			json.put("provider", providerParam);
			json.put("transactionid", transactionidParam);
			json.put("amount", amountParam);
			json.put("currency", currencyParam);
			json.put("status", statusParam);
			json.put("own_before", ownBefore);
			json.put("own_after", ownAfter);
			json.put("val", value);
			json.put("id", id);
			json.put("family", family);
			json.put("payment_date", DateUtil.getSystemDateTimeYYMMDDString());
			json.put("payment_time", DateUtil.getSystemDateTimeHHMMSSString());
			json.put("extra", extra);

			realTimeData(json.toString());
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 道具消耗
	 * 
	 * @param levelParam
	 *            等级
	 * @param vip_levelParam
	 *            VIP等级
	 * @param sessionidParam
	 *            唯一id
	 * @param typeParam
	 *            消耗类型 10:金币消耗 20 现金消耗
	 * @param actionIdParam
	 *            货币动作
	 * @param currencyParam
	 *            充值的货币类型(如:元,美元,韩元)
	 * @param statusParam
	 *            充值状态(成功,失败)
	 * @param ownBefore
	 *            获得消耗前拥有的数量
	 * @param ownAfter
	 *            获得消耗后拥有的数量
	 * @param value
	 *            消耗的金币数
	 * @param extra
	 *            额外信息
	 */
	public static void consume(int levelParam, int vip_levelParam,
			String sessionidParam, String typeParam,
			String actionIdParam, String amountParam,
			String currencyParam, String statusParam, int ownBefore,
			int ownAfter, int value, String id,  String family,String extra) {
		// Same fields as payment, with type and actionid in place of provider and transactionid.
		JSONObject json = new JSONObject();
		try {
			json.put("optTime", System.currentTimeMillis() / 1000);
			json.put("netType",
					PhoneInfoFactory.getPhoneInfoManager().getNetworkType());
			json.put("optType", "consume");
			json.put("level", levelParam);
			json.put("vip_level", vip_levelParam);
			json.put("ip", PhoneInfoFactory.getPhoneInfoManager().getNetIp());
			json.put("sessionid", sessionidParam);
			json.put("type", typeParam);
			json.put("actionid", actionIdParam);
			json.put("amount", amountParam);
			json.put("currency", currencyParam);
			json.put("status", statusParam);
			json.put("own_before", ownBefore);
			json.put("own_after", ownAfter);
			json.put("val", value);
			json.put("id", id);
			json.put("family", family);
			json.put("consume_date", DateUtil.getSystemDateTimeYYMMDDString());
			json.put("consume_time", DateUtil.getSystemDateTimeHHMMSSString());
			json.put("extra", extra);

			realTimeData(json.toString());
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 社交
	 * 
	 * @param levelParam
	 *            等级
	 * @param vip_levelParam
	 *            VIP等级
	 * @param sessionidParam
	 *            唯一id
	 * @param typeParam
	 *            社交类型 行为类型（系统群发-1，邀请-2，发送-3，接受-4）
	 * @param actionIdParam
	 *            社交id
	 * @param currencyParam
	 *            充值的货币类型(如:元,美元,韩元)
	 * @param statusParam
	 *            充值状态(成功,失败)
	 * @param sendkeyParam
	 *            要送的id
	 * @param socialAccount
	 *            社交账号
	 * @param ownAfter
	 *            获得消耗后拥有的数量
	 * @param extra
	 *            额外信息
	 */
	public static void social(int levelParam, int vip_levelParam,
			String sessionidParam, String typeParam,
			String actionIdParam, String currencyParam,
			String socialNum, String statusParam, String sendkeyParam,
			String socialAccount, int ownAfter, String extra) {
		// The int ownAfter is serialized as a number; the other social fields go out as strings.
		JSONObject json = new JSONObject();
		try {
			json.put("optTime", System.currentTimeMillis() / 1000);
			json.put("netType",
					PhoneInfoFactory.getPhoneInfoManager().getNetworkType());
			json.put("optType", "social");
			json.put("level", levelParam);
			json.put("vip_level", vip_levelParam);
			json.put("ip", PhoneInfoFactory.getPhoneInfoManager().getNetIp());
			json.put("sessionid", sessionidParam);
			json.put("type", typeParam);
			json.put("actionid", actionIdParam);
			json.put("currency", currencyParam);
			json.put("social_num", socialNum);
			json.put("status", statusParam);
			json.put("sendkey", sendkeyParam);
			json.put("social_account", socialAccount);
			json.put("own_after", ownAfter);
			json.put("social_date", DateUtil.getSystemDateTimeYYMMDDString());
			json.put("social_time", DateUtil.getSystemDateTimeHHMMSSString());
			json.put("extra", extra);

			realTimeData(json.toString());
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built again for every request, so it reflects the static fields at send time; events
	 * replayed from storage get the base values current when they are submitted, not those from
	 * when they happened.
	 */
	private static JSONObject getBaseJson() {
		JSONObject base = new JSONObject();

		try {
			// Send time in seconds; each event also carries its own optTime taken when it was
			// built.
			base.put("time", System.currentTimeMillis() / 1000);
			base.put("deviceId", PhoneInfoFactory.getPhoneInfoManager()
					.getDeviceId());
			base.put("deviceType", "android");
			base.put("brand", PhoneInfoFactory.getPhoneInfoManager()
					.getPhoneBrand());
			base.put("model", PhoneInfoFactory.getPhoneInfoManager()
					.getPhoneModel());
			base.put("sysVersion", PhoneInfoFactory.getPhoneInfoManager()
					.getOsVersion());
			base.put("appId", mAppId);
			base.put("channelId", mChannel);
			base.put("version", mVersion);
			base.put("openid", openid);
			base.put("accountId", accountId);
			base.put("accountName", accountName);
			base.put("accountType", accountType);
			base.put("roleid", roleid);
			base.put("roleName", roleName);
			base.put("age", age);
			base.put("gender", gender);
			base.put("clientid", clientid);

		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		return base;
	}

	/**
	 * The heartbeat uses the same envelope as events: the base object plus an "ext" array holding
	 * one object with optType "heart".
	 */
	static String getHeartBeatJsonString() {
		JSONObject json = new JSONObject();
		JSONArray ext = new JSONArray();
		try {
			JSONObject heartbeat = new JSONObject();

			heartbeat.put("channel", mChannel);
			heartbeat.put("userId", mUserId);
			heartbeat.put("serId", mSerId);
			
			heartbeat.put("optType", "heart");
			heartbeat.put("netType", PhoneInfoFactory.getPhoneInfoManager().getNetworkType());
			heartbeat.put("sendTime",  System.currentTimeMillis() / 1000);
			
			ext.put(heartbeat);
			json.put("base", getBaseJson());
			json.put("ext", ext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static String getUserId() {
		return mUserId;
	}

	/**
	 * shutdown lets a run already in progress finish and stops later runs; the field still points
	 * at the stopped executor.
	 */
	private static void cancelHeartBeat(){
		if (scheduleThread != null) {
			scheduleThread.shutdown();
		}
	}
	
	
	/**
	 * 获取des加密字符串
	 */
	static String getBase64DESString(String input){
		// Any encryption exception leaves this empty, so the request is still posted, with an
		// empty data value.
		String base64Input = "";
		try {
			base64Input = DESUtil.encode(mDesKey, input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64Input;
	}
	
	/**
	 * 获取des加密的rsa 
	 */
	public static String getBase64RsaKey(){
		String base64RsaKey = "";
		try {
			// The key is printable ASCII from initDesCode, so getBytes() yields the same bytes
			// under any ASCII-compatible default charset.
			base64RsaKey = Base64Util.encode(RSAEncrypt.encrypt(mDesKey.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64RsaKey;
	}
	
	public static Context getContext() {
		return mContext;
	}
	
	/**
	 * 退出统计: 提交所有未上报的数据并停止心跳
	 */
	public static void quitAnalytics() {
		// Stored events are submitted before the heartbeat stops; their rows are deleted later,
		// from the success callback of that request.
		submitAllUnRealTimeData();
		cancelHeartBeat();
	}

	private static void sendHeartBeat() {
		// Initial delay 5 s and period 600 s, so runs occur at 5, 605, 1205 s and so on; at a
		// fixed rate a late run shifts the next one but never overlaps it, and an exception thrown
		// by a run stops all later runs.
		scheduleThread = Executors.newScheduledThreadPool(1);
		scheduleThread.scheduleAtFixedRate(heartBeatTask, 5, 600,
				TimeUnit.SECONDS);
	}

	private static final Runnable heartBeatTask = new Runnable() {
		@Override
		public void run() {
			// Heartbeats are encrypted like events, but their result is only printed: a failed
			// heartbeat is not stored or retried.
			String data = getBase64DESString(getHeartBeatJsonString());
			String token = getBase64RsaKey();
			
		    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		    nvps.add(new BasicNameValuePair("data",data));
		    nvps.add(new BasicNameValuePair("token", token));
		    
		    // 心跳上报的回调
		    GameHttpUtil.callInterface(nvps, "api/index", new ISimpleJsonCallable() {
				@Override
				public void onSucceed(String json) {
					System.out.println("result = " + json);
				}

				@Override
				public void onFailed(int errorCode, String errorMsg) {
					System.out.println("errorMsg " + errorMsg);
				}
		    });
			
		}
	}; 

	public static void realTimeData(final String data) {
		// The raw event string is wrapped with the current base object, then DES-encrypted; the
		// token carries the RSA-encrypted DES key.
		String jsonString = getDataJsonString(data);
		String base64DES = getBase64DESString(jsonString);
		
		String token = getBase64RsaKey();
		
	    List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	    nvps.add(new BasicNameValuePair("data",base64DES));
	    nvps.add(new BasicNameValuePair("token", token));

	     
		GameHttpUtil.callInterface(nvps, "api/index", new ISimpleJsonCallable(){
			@Override
			public void onSucceed(String json) {
				Logger.i("send realdata success", json, false);
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				Logger.i("send realdata failed", "errorCode " + errorCode, false);
				// 上报失败时存入数据库,等待之后补发
				KeyEventInfo event = new KeyEventInfo();
				try {
					// On failure the unwrapped event is stored as Base64 of its UTF-8 bytes;
					// getDataJsonString(List) reverses this and re-wraps the event with a fresh
					// base object when it is submitted.
					event.setKeyEventDes(Base64Util.encode(data.getBytes("utf-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Each stored row gets a new random UUID, so storing the same event twice creates
				// two rows.
				event.setKeyEventId(getUUID());
				mKeyEventInfoDao.insert(event);
			}
	    });
		
	}

	private static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * desc must be a JSON object string; if it fails to parse, the put of "base" is skipped too,
	 * because it is in the same try, and the result is "{}".
	 */
	private static String getDataJsonString(String desc) {
		JSONArray extra = new JSONArray();
		JSONObject json = new JSONObject();
		try {		
			extra.put(new JSONObject(desc));
			json.put("base", getBaseJson());
			json.put("ext", extra);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Each row has its own try, so a row that fails to decode or parse is left out of "ext" while
	 * the other rows are still sent.
	 */
	private static String getDataJsonString(List<KeyEventInfo> eventlist) {
		JSONArray extra = new JSONArray();
		for (KeyEventInfo keyEventInfo : eventlist) {
			String des = "";
			try {
				// If decoding fails, des stays "", which is not valid JSON, so the row is skipped
				// by the next try.
				des = new String(Base64Util.decode(keyEventInfo.getKeyEventDes()), "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				extra.put(new JSONObject(des));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("base", getBaseJson());
			json.put("ext", extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Stores an event without sending it; data should be a JSON object string, because submission
	 * parses each row as a JSONObject and skips rows that fail.
	 */
	public static void unRealTimeData(String data) {
		KeyEventInfo event = new KeyEventInfo();
		try {
			event.setKeyEventDes(Base64Util.encode(data.getBytes("utf-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		event.setKeyEventId(getUUID());
		mKeyEventInfoDao.insert(event);
	}

	public static void submitAllUnRealTimeData() {
		// final so the callback deletes exactly the rows that were sent; rows inserted after this
		// query stay for the next submission.
		final List<KeyEventInfo> keyinfolist = mKeyEventInfoDao
				.query(new KeyEventInfo(), KeyEventInfo.class);
		// With nothing stored, no request is made.
		if (null == keyinfolist || keyinfolist.size() < 1) {
			Logger.i("no unreal data", "no unreal data", false);
			return;
		}

		String data = getDataJsonString(keyinfolist);
		String base64DES = getBase64DESString(data);
		String token = getBase64RsaKey();
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("data",base64DES));
		nvps.add(new BasicNameValuePair("token", token));
				
		GameHttpUtil.callInterface(nvps, "api/index", new ISimpleJsonCallable(){
			@Override
			public void onSucceed(String json) {
				Logger.i("send unrealdata success", json, false);
				// Rows are deleted only after success; on failure they stay, and the next call
				// sends all of them again.
				mKeyEventInfoDao.batchDelete(keyinfolist);
			}

			@Override
			public void onFailed(int errorCode, String errorMsg) {
				Logger.i("send unrealdata failed", "errorCode " + errorCode, false);
			}
	    });
	}
	
}
