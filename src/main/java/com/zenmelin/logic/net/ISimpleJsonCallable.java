package com.zenmelin.logic.net;

/**
 * 与服务器交互的简单回调.
 */
public interface ISimpleJsonCallable {

	/**成功回调.
	 * @param json 返回数据字符串
	 */
	void onSucceed(String json);

	/**失败回调.
	 * @param errorCode 返回码
	 * @param errorMsg 返回错误信息
	 */
	void onFailed(int errorCode, String errorMsg);
}
