/*
 * Keeps key events in the keyEventInfo table, a text key with a text description; the rest of its
 * data access is inherited from BaseDao.
 */
package com.zenmelin.logic.interactive.dao;

import com.zenmelin.logic.interactive.vo.KeyEventInfo;
import com.zenmelin.service.db.base.BaseDao;

/**
 * 关键事件信息的数据库操作.
 */
public class KeyEventInfoDao extends BaseDao<KeyEventInfo, Long> {

	@Override
	protected String createTable() {
		// Because of "if not exists", running the statement against an existing database leaves
		// the table and its rows alone.
		return "create table if not exists keyEventInfo (keyEventId text primary key, keyEventDes text)";
	}
}
