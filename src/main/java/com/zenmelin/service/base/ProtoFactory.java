/*
 * Builds objects by reflection through a public constructor that matches the given parameter types
 * exactly. Any failure, from a missing constructor to an exception thrown inside it, is rethrown
 * as a ServiceException with the default code and the class name.
 */
package com.zenmelin.service.base;

import com.zenmelin.service.exception.ServiceException;
import com.zenmelin.service.exception.ServiceExceptionCode;

/**
 * <code>ProtoFactory.java</code>功能描述：通过反射建立类的新实例
 */
public class ProtoFactory {

	/**
	 * 获得類的無參新實例
	 */
	public static <T> T createInstance(Class<T> clazz) {
		// The empty type and argument arrays select the public no-argument constructor.
		return createInstance(clazz, new Class<?>[0], new Object[0]);
	}

	/**
	 * 获得類的新實例
	 *
	 * @param clazz 給定的Class類
	 * @param initArgsType 構造程序的参数类型
	 * @param initArgs 構造程序的参数实例對象
	 */
	public static <T> T createInstance(Class<T> clazz, Class<?>[] initArgsType, Object[] initArgs) {
		try {
			return clazz.getConstructor(initArgsType).newInstance(initArgs);
		} catch (Exception e) {
			throw new ServiceException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(),
					"create instance of " + clazz.getName() + " failed.", e);
		}
	}
}
