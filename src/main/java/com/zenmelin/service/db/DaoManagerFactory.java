/*
 * Keeps one DaoManager per database path in a shared concurrent map; getDaoManger creates the
 * manager on first request, which opens the database, and destory closes it and drops it from the
 * map. Both methods synchronize on the class, but getDaoManagerCache returns the live map, so
 * writes made through it skip that lock.
 */
package com.zenmelin.service.db;

import com.zenmelin.service.db.manager.DaoManager;
import com.zenmelin.service.log.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * <code>DaoManagerFactory.java</code>功能描述：DaoManager产生工厂类.
 *
 */
public class DaoManagerFactory {
	
	private static final String TAG = DaoManagerFactory.class.getSimpleName();

	/**
	 * 存放DaoManager缓冲
	 *  数据库路徑=key  值為DaoManager的實例
	 */
	private static ConcurrentMap<String, DaoManager> daoManagerCache = new ConcurrentHashMap<String, DaoManager>();

	
	/**
	 * 删除某个数据库實例
	 * @param databasePath
	 */
	public static synchronized void destory(String databasePath) {
		DaoManager daoManager = daoManagerCache.get(databasePath);
		if (daoManager != null) {
			// The manager is closed before it is removed, so anyone still holding it afterwards
			// sees a closed database.
			daoManager.closeDatabase();
			daoManagerCache.remove(databasePath);
		}
	}
	
	/**
	 * 获得數據庫管理類緩存實例
	 * @return {@code ConcurrentMap<String, DaoManager>}數據庫路徑與对应數據庫管理類實例的映射表
	 */
	public static ConcurrentMap<String, DaoManager> getDaoManagerCache() {
		return daoManagerCache;
	}

	/**
	 * 返汇數據庫管理類实例
	 * 
	 * @param databasePath
	 *            數據庫文件路徑：路徑結構為：dbPath = /data/data/项目包名/databases/
	 *            数据库文件名.db;
	 * @return 返回根據參數路徑對應的數據庫管理類实例
	 */
	public static synchronized DaoManager getDaoManger(String databasePath) {
		Logger.i(TAG, "execute getDaoManger method.databasePath = "+databasePath, false);
		DaoManager daoManager = daoManagerCache.get(databasePath);
		if (daoManager == null) {
			// The DaoManager constructor opens or creates the database file and throws
			// DaoException when the path is null.
			daoManager = new DaoManager(databasePath);
			daoManagerCache.putIfAbsent(databasePath, daoManager);
		}
		return daoManager;
	}
}
