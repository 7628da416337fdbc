package com.zenmelin.logic.utils;

import com.zenmelin.logic.net.ISimpleJsonCallable;

/**
 * 心跳上报的回调
 */
class LTGameAgent$1$1 implements ISimpleJsonCallable {
	LTGameAgent$1$1() {
	}

	@Override
	public void onSucceed(String json) {
		System.out.println("result = " + json);
	}

	@Override
	public void onFailed(int errorCode, String errorMsg) {
		System.out.println("errorMsg " + errorMsg);
	}
}
