/*
 * Wraps target in a JDK dynamic proxy that sends every call to handler; the proxy implements only
 * the interfaces declared directly by target's class.
 */
package com.zenmelin.service.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * <code>DefaultProxyFactory.java</code>功能描述：为目标对象实现的接口建立动态代理
 */
public class DefaultProxyFactory {

	public static Object createProxy(Object target, InvocationHandler handler) {
		return Proxy.newProxyInstance(target.getClass().getClassLoader(),
				target.getClass().getInterfaces(), handler);
	}
}
