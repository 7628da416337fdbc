/*
 * Hands out one shared instance per class, keyed by its fully qualified name, and creates it
 * through ProtoFactory on the first request. Plain objects and proxies live in two separate
 * synchronized maps. Each lookup-and-create runs under a lock on its map, so concurrent first
 * callers receive the same object.
 */
package com.zenmelin.service.base;

import java.lang.reflect.InvocationHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>SingletonFactory.java</code>功能描述：单例类工厂，可以同步安全的方式获取
 * 类的実例，但不能保证该工厂内维护是绝对唯一的
 */
public class SingletonFactory {

	/**
	 * 类object缓存
	 */
	private static Map<String, Object> cache = Collections
			.synchronizedMap(new HashMap<String, Object>());

	/**
	 * 类proxyObject缓存
	 */
	private static Map<String, Object> proxyCache = Collections
			.synchronizedMap(new HashMap<String, Object>());

	/**
	 * 获得類的無參實例
	 * 
	 * @return {@link T}類的無參實例
	 */
	public static <T> T getInstance(Class<T> clazz) {
		Object obj;
		// The map is recreated here, before it is used as a lock, because synchronizing on a null
		// reference throws NullPointerException.
		synchronized (SingletonFactory.class) {
			if (cache == null) {
				cache = Collections
						.synchronizedMap(new HashMap<String, Object>());
			}
		}

		synchronized (cache) {
			obj = cache.get(clazz.getName());
			if (obj == null) {
				obj = ProtoFactory.createInstance(clazz);
				cache.put(clazz.getName(), obj);
			}
		}
		return (T) obj;
	}

	/**
	 * 获得類的實例
	 * 
	 * @param	clazz		給定的Class類的实例
	 * @param	initArgsType	構造程序的参数类型
	 * @param	initArgs	構造程序的参数实例對象
	 * @return 給定的Class类緩存的或新建立的实例
	 */
	public static <T> T getInstance(Class<T> clazz, Class<?>[] initArgsType,
			Object[] initArgs) {
		Object obj;
		synchronized (SingletonFactory.class) {
			if (cache == null) {
				cache = Collections
						.synchronizedMap(new HashMap<String, Object>());
			}
		}

		synchronized (cache) {
			// This overload shares the map with the no-argument one and keys only on the class
			// name, so the constructor arguments count only for the call that creates the
			// instance; asking with "a" and then with "b" returns the object built with "a".
			obj = cache.get(clazz.getName());
			if (obj == null) {
				obj = ProtoFactory
						.createInstance(clazz, initArgsType, initArgs);
				cache.put(clazz.getName(), obj);
			}
		}
		return (T) obj;
	}

	/**
	 * 获得給定类的代理实例，代理使用给定的{@code handler}建立。<br>
	 * <br>
	 * 如果代理緩存中已存在該類名称的代理实例，則直接返回此代理实例
	 *
	 * @param clazz 需要被代理的類
	 * @param handler 自定義{@code InvocationHandler}實例
	 * @return 新建立的或緩存的代理实例
	 */
	public static <T> T getProxyInstance(Class<T> clazz, InvocationHandler handler) {
		Object obj;
		synchronized (SingletonFactory.class) {
			if (proxyCache == null) {
				proxyCache = Collections
						.synchronizedMap(new HashMap<String, Object>());
			}
		}

		synchronized (proxyCache) {
			obj = proxyCache.get(clazz.getName());
			if (obj == null) {
				// Later calls for the same class return this first proxy and ignore whatever
				// handler they pass.
				obj = DefaultProxyFactory.createProxy(ProtoFactory.createInstance(clazz), handler);
				proxyCache.put(clazz.getName(), obj);
			}
		}
		return (T) obj;
	}


	/**
	 * 释放當前緩存<br>
	 * <br>
	 * <table border="0" cellspacing="0" cellpadding="0" summary=""><tr><td><b>Tips:</b>&nbsp;&nbsp;</td><td>
	 * releaseCache()方法执行時請不要使用getInstance()方法，有可能會造成緩存被清空，而有把需要的新的實例丟回緩存</td></tr></table>
	 */
	public static void releaseCache() {
		if (proxyCache != null) {
			proxyCache.clear();
		}

		// Objects already handed out stay in use; the next request for their class builds a new,
		// different instance.
		if (cache != null) {
			cache.clear();
		}
	}

}
