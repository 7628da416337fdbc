/*
 * Reads facts about the phone: the active network type, a local IPv4 address, the device id and
 * the Build brand, model and OS release. The network-type and device-id lookups get their Context
 * from LTGameAgent.getContext(), so the agent must hold a context before they are called. The
 * Build getters need no context. No method keeps state, so every call reads the values again.
 */
package com.zenmelin.logic.phoneInfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zenmelin.logic.utils.LTGameAgent;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 读取手机信息，上下文取自 LTGameAgent.getContext().
 */
public class PhoneInfoManager {

	/**
	 * @return 当前网络类型(如 WIFI、MOBILE)，无网络时为空串
	 */
	public String getNetworkType() {
		ConnectivityManager manager = (ConnectivityManager) LTGameAgent.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	/**
	 * @return 本机网络接口上的第一个非回环IPv4地址，没有时为空串
	 */
	public String getNetIp() {
		try {
			// Interfaces and their addresses are walked in enumeration order and the first match
			// is returned. IPv6 addresses are skipped even if they are the only ones, which leads
			// to the empty result.
			for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(face.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			// If listing the interfaces fails, the trace is printed and the method falls through
			// to the empty string.
			e.printStackTrace();
		}
		return "";
	}

	public String getDeviceId() {
		TelephonyManager manager = (TelephonyManager) LTGameAgent.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	public String getPhoneBrand() {
		return Build.BRAND;
	}

	public String getPhoneModel() {
		return Build.MODEL;
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
