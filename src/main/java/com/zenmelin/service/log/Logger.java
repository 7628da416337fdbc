/*
 * Static wrapper around android.util.Log that filters each message against one process-wide
 * threshold level. A call writes only when its own level's value is at least the threshold's
 * value. Null messages are replaced by an empty string, and overloads with a Throwable fall back
 * to the plain call when it is null.
 */
package com.zenmelin.service.log;

import android.util.Log;

public class Logger {
	/**
	 * 日志记录级别
	 */
	private static LogLevel level = LogLevel.Verbose;

	/**
	 * 设置日志级别
	 * @param logLevel
	 */
	public static void setLevel(LogLevel logLevel){
	    level = logLevel;
	}
	
	public static void v(String tag,String msg,boolean saveToFile){
		// Ordering between levels comes only from LogLevel.getValue(), so raising the threshold's
		// value silences every level whose value falls below it.
		if(LogLevel.Verbose.getValue() >= level.getValue()){
			Log.v(tag,changString(msg));			
		}
	}
	public static void d(String tag,String msg,boolean saveToFile){
		if(LogLevel.Debug.getValue() >= level.getValue()){
			Log.d(tag,changString(msg));
		}
	}
	public static void i(String tag,String msg,boolean saveToFile){
		if(LogLevel.Info.getValue() >= level.getValue()){
			Log.i(tag,changString(msg));
		}
	}
	
	public static void e(String tag,String msg){
		if(LogLevel.Error.getValue() >= level.getValue()){
			Log.e(tag,changString(msg));
		}
	}
	
	public static void e(String tag,String msg,Throwable tr){
		if(LogLevel.Error.getValue() >= level.getValue()){
			// A null throwable falls back to the two-argument Log.e so no null trace is passed.
			if(tr!=null){
				Log.e(tag,changString(msg),tr);
			}else{
				Log.e(tag,changString(msg));
			}
		}
	}
	
	public static void w(String tag,String msg,Throwable tr){
		if(LogLevel.Warn.getValue() >= level.getValue()){
			if(tr!=null){
				Log.w(tag,changString(msg),tr);
			}else{
				Log.w(tag,changString(msg));
			}
		}
	}

	public static void w(String tag,String msg){
		if(LogLevel.Warn.getValue() >= level.getValue()){
			Log.w(tag,changString(msg));
		}
	}
	
	public static void i(String tag,String msg,Throwable tr){
		if(LogLevel.Info.getValue() >= level.getValue()){
			if(tr!=null){
				Log.i(tag,changString(msg),tr);
			}else{
				Log.i(tag,changString(msg));
			}
		}
	}

	public static LogLevel getLevel() {
		return level;
	}
	
	/**
	 * Maps null to an empty string so Log never receives a null message; any other value is
	 * returned unchanged.
	 */
	public static String changString(String value){
		if(value == null){
			value = "";
		}
		return value;
	}
}
