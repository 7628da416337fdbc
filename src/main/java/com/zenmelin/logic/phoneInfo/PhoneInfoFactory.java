/*
 * Gives callers the PhoneInfoManager returned by SingletonFactory.getInstance rather than one they
 * construct themselves.
 */
package com.zenmelin.logic.phoneInfo;

import com.zenmelin.service.base.SingletonFactory;

/**
 * 手机信息类工厂.
 */
public class PhoneInfoFactory {

	public static PhoneInfoManager getPhoneInfoManager() {
		return SingletonFactory.getInstance(PhoneInfoManager.class);
	}
}
