/*
 * Owns one SQLiteDatabase at a file path, plus a cache holding one DAO per DAO class, each
 * initialised against that database. The constructor opens the database right away. closeDatabase
 * also empties the DAO cache, so after reOpenDatabase the next getDataHelper builds fresh DAOs
 * bound to the new handle. Open, close, reopen and DAO lookup synchronize on this instance;
 * databaseLock is only handed out, and this class never locks on it.
 */
package com.zenmelin.service.db.manager;

import android.database.sqlite.SQLiteDatabase;

import com.zenmelin.service.base.ProtoFactory;
import com.zenmelin.service.db.base.BaseDao;
import com.zenmelin.service.db.exception.DaoException;
import com.zenmelin.service.exception.ServiceExceptionCode;
import com.zenmelin.service.log.Logger;
import com.zenmelin.service.utils.file.FileUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * DaoManager 功能描述：数据库管理
 * 
 */
public class DaoManager {

	private static final String TAG = DaoManager.class.getName();

	// 缓存数据库Dao实例
	private ConcurrentMap<Class<?>, BaseDao<?, Long>> daoMap = new ConcurrentHashMap<Class<?>, BaseDao<?, Long>>();

	private SQLiteDatabase database;

	// 数据库锁
	private byte[] databaseLock = new byte[0];

	// 数据库路径
	private String databasePath;

	/**
	 * 构造函数
	 * @param databasePath 数据库路径
	 */
	public DaoManager(String databasePath) {
		super();
		this.databasePath = databasePath;
		openDatabase();
	}

	// 打开数据库
	private synchronized DaoManager openDatabase() {
		if (databasePath == null) {
			// This is thrown from the constructor as well, so no manager is created for a null
			// path.
			throw new DaoException(ServiceExceptionCode.databaseNullCode.getCodeValue(), "databasePath is null");
		}
		if (isDatabaseIsOpen()) {
				Logger.w(TAG, "database is already open.");
		}else{
			// The parent directory must already exist or be created first; when FileUtil.makeDir
			// returns false, opening stops with an initFileCode DaoException.
			if (FileUtil.makeDir(new File(databasePath).getParentFile())) {
				database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
				Logger.d(TAG, "database open success.", true);
			}else{
				throw new DaoException(ServiceExceptionCode.initFileCode.getCodeValue(), "create databse dir " + new File(databasePath).getPath() + " failed");
			}
		}

		return this;
	}

	/**
	 * 关闭数据库
	 */
	public synchronized void closeDatabase() {
		if (database == null) {
			Logger.d(TAG, "database is null.", false);
		}else{
			if (database.isOpen()) {
				database.close();
				Logger.d(TAG, "database closed success.", true);
			}else{
				Logger.e(TAG, "datababase is already closed.");
			}
			// DAOs initialised with the old handle are dropped, so none of them outlives it.
			daoMap.clear();
		}
	}

	/**
	 * 获得数据库操作类
	 * 
	 * @param daoClass
	 *            数据库操作类的Class对象
	 * @param entityClass
	 *            数据库实体类的Class对象
	 * @return 数据库操作类实例
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T extends BaseDao<M, Long>, M> T getDataHelper(Class<T> daoClass, Class<M> entityClass) {
		BaseDao<M, Long> baseDao = (BaseDao<M,Long>) daoMap.get(daoClass);
		if (baseDao == null) {
			baseDao = ProtoFactory.createInstance(daoClass);
			// The cache key is the DAO class alone, so entityClass matters only while that DAO is
			// not yet initialised; after getDataHelper(UserDao.class, User.class), a later call
			// with UserDao.class returns the same DAO still bound to User.
			daoMap.putIfAbsent(daoClass, baseDao);
		}

		if (!baseDao.isInit()) {
			baseDao.init(entityClass, database);
		}
		return (T) baseDao;
	}
	

	/**
	 * 获得数据库实例.
	 *
	 * @return 数据库实例
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * @return the databaseLock
	 */
	public byte[] getDatabaseLock() {
		return databaseLock;
	}

	/**
	 * 获得数据库路径.
	 *
	 * @return 数据库路径
	 */
	public String getDatabasePath() {
		return databasePath;
	}
	
	/**
	 * 检测数据库是否打开
	 * @return
	 */
	public boolean isDatabaseIsOpen() {
		return database != null && database.isOpen();
	}

	/**
	 * 重新打开数据库实例
	 * @return
	 */
	public synchronized DaoManager reOpenDatabase() {
		Logger.i(TAG, "reopen database:"+database, true);
		// Closing first clears the DAO cache; if openDatabase then throws, the manager is left
		// closed with an empty cache.
		closeDatabase();
		return openDatabase();
	}

	/**
	 * @param databasePath
	 *            the databasePath to set
	 */
	public void setDatabasePath(String databasePath) {
		// Only the field changes: the open database stays on the old path until reOpenDatabase,
		// and DaoManagerFactory still files this manager under its original path.
		this.databasePath = databasePath;
	}
}
