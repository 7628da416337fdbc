/*
 * Forwards every proxied call to a target object. Methods annotated with DbTransactional run
 * inside an SQLite transaction, and the rest are called directly. The database comes from the
 * DaoManager for the given path and is looked up once in the constructor, so the handler keeps
 * using whichever instance was open at that moment.
 */
package com.zenmelin.service.db.handler;

import android.database.sqlite.SQLiteDatabase;

import com.zenmelin.service.db.DaoManagerFactory;
import com.zenmelin.service.db.annotations.DbTransactional;
import com.zenmelin.service.log.Logger;
import com.zenmelin.service.pool.ThreadUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <code>TransactionalIvHandler.java</code>功能描述：动态代理处理事务方法实现类
 *
 */
public class TransactionalIvHandler implements InvocationHandler {

	private static final String TAG = TransactionalIvHandler.class.getName();

	public TransactionalIvHandler(Object target, String databasePath) {
		super();
		this.target = target;
		database = DaoManagerFactory.getDaoManger(databasePath).getDatabase();
	}

	/**
	 * 被代理的对象
	 */
	private Object target;

	/**
	 * 数据库実例
	 */
	private SQLiteDatabase database;

	/**
	 * 带有{@link DbTransactional}注解的方法在事务中执行，其他方法直接调用
	 *
	 * @param proxy
	 * @param method
	 * @param args
	 * @return 被代理方法的返回值
	 * @throws Throwable 被代理方法抛出的异常
	 * @see java.lang.reflect.InvocationHandler#invoke(Object, Method, Object[])
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {

		// Without a database no call reaches the target, and every method returns null.
		if (database == null) {
			Logger.e(TAG, "database is null");
			return null;
		}

		Object result = null;

		boolean isTransaction = method.isAnnotationPresent(DbTransactional.class);

		if (isTransaction) {
			try {
				database.beginTransaction();
				result = method.invoke(target, args);
				// The transaction is marked successful only after the target returns, so any
				// exception leaves the flag unset and endTransaction rolls the work back.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
				// Unwraps InvocationTargetException so callers see the target's own exception
				// rather than the reflection wrapper.
				throw e instanceof InvocationTargetException ? e.getCause() : e;
			} finally {
				try {
					database.endTransaction();
				} catch (Exception e) {
					Logger.e(TAG, "database is locked.", e);
					// A failure in endTransaction is logged and followed by
					// ThreadUtil.sleepCurrentThread(50), but it is not rethrown, so the call still
					// returns its result.
					ThreadUtil.sleepCurrentThread(50);
				}
			}
		}else{
			try {
				result = method.invoke(target, args);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
				throw e instanceof InvocationTargetException ? e.getCause() : e;
			}
		}
		return result;
	}

}
