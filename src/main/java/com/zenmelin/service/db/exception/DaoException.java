/*
 * A database-layer ServiceException that carries an error code, a message or a cause, plus an
 * optional reference to the SQLiteDatabase involved.
 */
package com.zenmelin.service.db.exception;

import android.database.sqlite.SQLiteDatabase;

import com.zenmelin.service.exception.ServiceException;

public class DaoException extends ServiceException {

	private static final long serialVersionUID = 1L;

	public DaoException() {
		super();
	}

	public DaoException(int errorCode, String message, Throwable cause) {
		super(errorCode, message, cause);
	}

	public DaoException(int errorCode, String message) {
		super(errorCode, message);
	}

	public DaoException(int errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	/**
	 * This field stays null unless setDatabase is called, since none of the constructors set it.
	 */
	private SQLiteDatabase database;

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void setDatabase(SQLiteDatabase database) {
		this.database = database;
	}

}
