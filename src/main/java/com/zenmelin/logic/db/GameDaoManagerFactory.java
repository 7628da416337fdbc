/*
 * Opens and closes the logic database, a file named logic.db in the app context's cache directory,
 * through DaoManagerFactory; both methods build the same path.
 */
package com.zenmelin.logic.db;

import com.zenmelin.logic.utils.LTGameAgent;
import com.zenmelin.service.db.DaoManagerFactory;
import com.zenmelin.service.db.manager.DaoManager;

/**
 * dao构造工厂类.
 */
public class GameDaoManagerFactory {
	
	/**
	 * 逻辑数据库的写法.
	 * @return Dao 实例
	 */
	public static DaoManager getLogicDaoManger(){
		String dbPath = LTGameAgent.getContext().getCacheDir().getAbsolutePath();
		return DaoManagerFactory.getDaoManger(dbPath + "/logic.db");
	}
	
	public static void closeDatabase(){
		String dbPath = LTGameAgent.getContext().getCacheDir().getAbsolutePath();
		// Uses the same path as getLogicDaoManger, so it releases the manager that method handed
		// out.
		DaoManagerFactory.destory(dbPath + "/logic.db");
	}
}
