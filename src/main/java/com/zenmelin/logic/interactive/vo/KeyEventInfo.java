/*
 * Entity that the DbTables annotation maps to the keyEventInfo table, holding a key event's id and
 * description as strings with getters, setters and a readable toString.
 */
package com.zenmelin.logic.interactive.vo;

import com.zenmelin.service.db.annotations.DbTables;
import com.zenmelin.service.entity.BaseEntity;

/**
 * 关键事件信息.
 */
@DbTables(tableName="keyEventInfo")
public class KeyEventInfo extends BaseEntity<KeyEventInfo> {

	private static final long serialVersionUID = 1L;
	/**
	 * Both fields stay null until set, and toString then prints null for them.
	 */
	private String keyEventId;
	private String  keyEventDes;
	public String getKeyEventDes() {
		return keyEventDes;
	}
	public String getKeyEventId() {
		return keyEventId;
	}
	public void setKeyEventDes(String keyEventDes) {
		this.keyEventDes = keyEventDes;
	}
	public void setKeyEventId(String keyEventId) {
		this.keyEventId = keyEventId;
	}
	@Override
	public String toString() {
		return "KeyEventInfo [keyEventId=" + keyEventId + ", " +
				"keyEventDes=" + keyEventDes + "]";
	}
	

}
