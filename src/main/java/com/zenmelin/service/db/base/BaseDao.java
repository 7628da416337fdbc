/*
 * Maps entity objects to rows of one SQLite table through reflection and offers insert, delete,
 * update, count and query operations built on that mapping. init must run first: it stores the
 * database, takes the table name from DbTables or the class name, runs the optional createTable
 * DDL, and builds entityResultConstructorMap, which pairs each table column with the entity field
 * and get/set methods of the same column name. Writes and filters go through getValues, which
 * turns an entity's fields into a column-to-string map; that map becomes ContentValues for inserts
 * and updates or a Condition of ANDed equality and LIKE tests. Query rows travel back through the
 * same mapping into new entity instances or into plain column maps. Each data operation first
 * checks checkDaoStatus and, on a bad state or a caught exception, logs and returns 0, -1, an
 * empty list or nothing instead of throwing.
 */
package com.zenmelin.service.db.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenmelin.service.db.annotations.DbFieldProperty;
import com.zenmelin.service.db.annotations.DbFields;
import com.zenmelin.service.db.annotations.DbTables;
import com.zenmelin.service.db.exception.DaoException;
import com.zenmelin.service.db.interfaces.IBaseDao;
import com.zenmelin.service.exception.ServiceExceptionCode;
import com.zenmelin.service.log.Logger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * T is the entity type whose class is passed to init; subclasses supply table creation through
 * createTable and may use the protected database directly.
 */
public abstract class BaseDao<T, ID extends Serializable> implements IBaseDao<T,ID>{
	private static final String TAG = BaseDao.class.getName();
	/**
	 * Assigned by init even when init then returns false because the database is closed;
	 * checkDaoStatus still rejects use until init succeeds.
	 */
	protected SQLiteDatabase database;
	
	private String tableName;
	private Class<T> entityClass;
	/**
	 * Keyed by table column name; built in init and read by getValues, getResult and isFuzzyField
	 * without locking, so it is only complete after init has returned true.
	 */
	private Map<String,EntityResultConstructor> entityResultConstructorMap;
	/**
	 * Becomes true only at the end of a successful init; every data operation refuses to run while
	 * it is false.
	 */
	protected boolean init = false;
	
	
	/**
	 * 检查数据库的实例的状态,
	 * 需要已初始化、数据库对象不为空且数据库实例为打开状态.
	 * @return
	 */
	private boolean checkDaoStatus() {
		// Checks in the order initialised, non-null, open, so the first failing reason is the one
		// logged; returns true only when all three hold.
		boolean check = false;
		
		if(!init){
			Logger.w(TAG, "database "+ this.getClass().getSimpleName()+ " is not init.");
			check = false;
		}else if(null == database){
			Logger.w(TAG, "database is null.");
			check = false;
		}else if(!database.isOpen()){
			Logger.w(TAG, "database "+ database.getPath()+" is close.");
			check = false;
		}else{
			Logger.d(TAG, "database "+ database.getPath()+" status is ok.",false);
			check = true;
		}
		
		return check;
	}
	
	/**
	 * 将值对转换成ContentValues 用于数据库操作
	 * @param valuesMap
	 * @return ContentValues
	 */
	private ContentValues getContentValues(Map<String,String> valuesMap) {
		// Entries with null values are left out, so an insert lets those columns take their table
		// defaults and an update leaves them unchanged; every kept value is stored as a String and
		// left to SQLite column affinity.
		ContentValues contentValues = new ContentValues();
		for(String key : valuesMap.keySet()){
			String value = valuesMap.get(key);
			if(value != null){
				contentValues.put(key, value);
			}
		}
		return contentValues;
	}
	
	
	/**
	 * 将结果集Cursor转换成Map对象
	 * @param cursor
	 * @return list 每个map代表数据库的一行记录
	 */
	private List<Map<String,Object>> getResult(Cursor cursor) {
		// Reads every column with getString, so numbers come back as text; for example a count(*)
		// column gives "42", which getCount can parse. When the cursor reports no column names,
		// rows are skipped and only a debug line is logged, so the list stays empty.
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		String[] columns = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			Map<String, Object> itemMap = new HashMap<String,Object>();
			if(null != columns){
				for(String column : columns){
					itemMap.put(column, cursor.getString(cursor.getColumnIndex(column)));
				}
				result.add(itemMap);
			}else{
				Logger.d(TAG, this.getClass().getSimpleName()+"  " +
						"选择列表为空." ,true);
			}
		}
		return result;
	}
	
	
	/**
	 * 初始化表的列信息,从表的列信息和成员变量信息
	 * @param entityClass 实体对象
	 */
	private void initEntityResultConstructorList(Class<T> entityClass) {
		// SQLite reads "limit 1,0" as offset 1 and count 0, so the query returns no rows and is
		// run only to learn the table's column names.
		String sql =  "select * from " +  tableName +  " limit 1,0";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			String[] columnNames = cursor.getColumnNames();
			
			// Only fields declared on the entity class itself are seen, not inherited ones; making
			// them accessible lets getValues read private fields directly with Field.get.
			Field[] fields = entityClass.getDeclaredFields();
			for(Field f : fields){
				f.setAccessible(true);
			}
			
			// Every column gets an entry even without a matching field; such entries keep a null
			// field and null methods, and getResult and getValues skip them. For columns id and
			// name and an entity with only a name field, id is stored with a null field.
			for(int i=0;i<columnNames.length;i++){
				EntityResultConstructor ec = new EntityResultConstructor();
				ec.setColumnName(columnNames[i]);
				
				for(int j=0;j<fields.length;j++){
					Field tempField = fields[j];
						// A field matches when the column equals its DbFields columnName, or its
						// own name when it has no DbFields annotation; the first matching field in
						// declaration order wins.
						if(columnNames[i].equals(	
								null == tempField.getAnnotation(DbFields.class)?tempField.getName():
								(null == tempField.getAnnotation(DbFields.class).columnName()? 
										tempField.getName():tempField.getAnnotation(DbFields.class).columnName()))
						){
							ec.setField(tempField);
							// Either lookup may return null; a null setter means the column is
							// never written into query results, and a null getter means getValues
							// never reads the field.
							ec.setSetMethod(findSetMethod(tempField,entityClass));
							ec.setGetMethod(findGetMethod(tempField,entityClass));
						break;
					}
				}
				
				entityResultConstructorMap.put(ec.getColumnName(), ec);
			}
			
			Logger.d(TAG, this.getTableName()+
					"columnNames size +" + columnNames.length +
					"entityResultConstructorList size=" + entityResultConstructorMap.size(),
					false);
			
		} catch (Exception e) {
				// Any failure, including a missing table, is rethrown as the unchecked
				// DaoException, which propagates out of init before the flag is set, so init stays
				// false.
				throw new DaoException(ServiceExceptionCode.defaultExceptionCode.getCodeValue(),"初始化表列信息出错." , e);
		}finally{
			// Runs on both success and failure so the schema cursor does not stay open; a close
			// failure is only printed.
			if( null != cursor  &&  !cursor.isClosed() ){
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	* 获取字段的get方法
	* @param field 成员变量
	* @param clazz 实体类
	* @return
	*/
	protected Method findGetMethod(Field field, Class<? extends Object> clazz) {
		// Builds the name as "get" plus the field name with its first letter upper-cased, for
		// example userName to getUserName; Locale.ENGLISH keeps the result the same on every
		// device locale. Only methods declared on the class are searched, matched by name alone,
		// so "is" style boolean getters are not found and the result may be null.
		Method getMethod=null;
		Method[] methods =clazz.getDeclaredMethods();
		String fieldName = field.getName();
		String getMethodName = "get" + fieldName.substring(0,1).toUpperCase(Locale.ENGLISH) + fieldName.substring(1);
		for (Method method : methods) {
			if (method.getName().equals(getMethodName)) {
				getMethod = method;
				break;
			}
		}
		return getMethod;
	}
	
	/**
	* 获取字段的set方法
	* @param field 成员变量
	* @param clazz 实体类
	* @return
	*/
	protected Method findSetMethod(Field field, Class<? extends Object> clazz) {
		// Mirrors findGetMethod with the "set" prefix; when several declared methods share the
		// setter name, whichever getDeclaredMethods lists first is taken, and that order is not
		// specified.
		Method setMethod=null;
		Method[] methods =clazz.getDeclaredMethods();
		String fieldName = field.getName();
		String setMethodName = "set" + fieldName.substring(0,1).toUpperCase(Locale.ENGLISH) + fieldName.substring(1);
		for (Method method : methods) {
			if (method.getName().equals(setMethodName)) {
				setMethod = method;
				break;
			}
		}
		return setMethod;
	}
	
	/**
	 * 判断字段是否为模糊查询
	 * @param columnName 列名
	 * @return false true
	 */
	private boolean isFuzzyField(String columnName){
		// Returns the fuzzy flag of DbFieldProperty on the field mapped to this column, and false
		// when the column is unmapped, has no field or has no such annotation. Condition passes
		// the keys made by getValues, which use the same column naming as the mapping, so lookups
		// line up.
		EntityResultConstructor entityResultConstructor = entityResultConstructorMap.get(columnName);
		if(entityResultConstructor == null || entityResultConstructor.getField() == null){
			return false;
		}else if(entityResultConstructor.getField().getAnnotation(DbFieldProperty.class) != null){
			return entityResultConstructor.getField().getAnnotation(DbFieldProperty.class).fuzzy();
		}else{
			return false;
		}
	}
	
	
	/**
	 * 批量删除
	 * @return 影响的行数
	 */
	@Override
	public Integer batchDelete(List<T> entityList) {
		// Deletes one entity at a time, each using its own non-null fields as the filter, without
		// a transaction; a failed delete is logged and the loop continues, and the return value
		// sums the rows removed. An entity whose fields are all null yields the clause " 1=1 " and
		// removes every row.
		int result = 0;
		if(!checkDaoStatus()){
			Logger.e(TAG, "batchDelete data error entityList:" + entityList+",because database status error.");
			return 0;
		} else{
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+"  execute"+
					"  batchDelete method start >>>>>>>>>>>>>>>>",false);
			
			String tableName = getTableName();
			
			for(T t: entityList){
				
				Map<String,String> valuesMap = getValues(t);
				
				Condition condition = new Condition(valuesMap);
				
				Logger.d(TAG, this.getClass().getSimpleName()+"  condition:" + condition,false);
				
				try {
					result += this.database.delete(tableName, condition.getWhereClause(),
							condition.getWhereArgs());
				} catch (Exception e) {
					Logger.e(TAG, e.getLocalizedMessage(), e);
				}
			}
			
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" " +
					"batchDelete method execute time "+(endTime-beginTime)+" ms",false);
			Logger.d(TAG, this.getClass().getSimpleName()+
					"  execute  batchDelete method end >>>>>>>>>>>>>>>>",false);
		}
		return result;
	}

	/**
	 * 批量插入
	 * @return 影响的行数
	 */
	@Override
	public Integer batchInsert(List<T> entityList) {
		// Inserts all entities in one transaction. SQLiteDatabase.insert reports a failed row as
		// -1 rather than throwing, so such rows are just not counted while the rest commit; a
		// thrown exception instead returns 0 and rolls everything back. A null list inserts
		// nothing and returns 0.
		int result = 0;
		if(!checkDaoStatus()){
			Logger.e(TAG, "batchInsert data error,because database status error.");
			return 0;
		}else{
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+"  execute" +
					" batchInsert method start >>>>>>>>>>>>>>>>",false);
			Logger.d(TAG,this.getClass().getSimpleName()+ " entityList:"+entityList,false);
			String tableName = getTableName();
			Logger.d(TAG, this.getClass().getSimpleName()+"  entityList" + entityList,false);
			if(entityList!=null){
				try {
					database.beginTransaction();
					for(T t : entityList){
						Map<String,String> dataMap = getValues(t);
						ContentValues params = this.getContentValues(dataMap);
						Long rowId = this.database.insert(tableName, null, params);
						if(rowId!=-1){
							++result;
						}
					}
					// Must run before endTransaction in the finally block; without it
					// endTransaction rolls the whole batch back.
					database.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.w(TAG, e.getMessage());
					result = 0;
					// The finally block still calls endTransaction, and since
					// setTransactionSuccessful was not reached every insert in the batch is rolled
					// back.
					return result;
				}finally{
					database.endTransaction();
				}
			
				Long endTime = System.currentTimeMillis();
					Logger.d(TAG, this.getClass().getSimpleName()+" " +
							"batchInsert method execute time "+(endTime-beginTime)+" ms",false);
					Logger.d(TAG, this.getClass().getSimpleName()+
							"  execute batchInsert method end >>>>>>>>>>>>>>>>",false);
			}
		}
		
		return result;
	}
	
	/**
	 * Hook for subclasses: a non-null return is executed by init as DDL before the column mapping
	 * is read; init calls it twice, so it should return the same statement each time. Returning
	 * null means the table must already exist, or the mapping step fails.
	 */
	protected String createTable(){
		return null;
	}
	
	/**
	 * 根据条件删除 
	 * @return 影响的行数
	 */
	@Override
	public int delete(T t) {
		// Deletes rows that match every non-null field of t, with LIKE for fuzzy fields; a null t,
		// or one whose fields are all null, deletes every row. Returns 0 on a bad state or a
		// caught error.
		int result = 0;
		if(!checkDaoStatus()){
			Logger.e(TAG, "delete data error entity:" + t+",because database status error.");
			return result;
		}else{
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+"  execute" +
					"  delete method start >>>>>>>>>>>>>>>>",false);
			String tableName = getTableName();
			
			Map<String,String> valuesMap = getValues(t);
			
			Condition condition = new Condition(valuesMap);
			
			Logger.d(TAG, this.getClass().getSimpleName()+"  condition:" + condition,false);
			
			try {
				result = this.database.delete(tableName, condition.getWhereClause(), condition.getWhereArgs());
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" delete method execute time "+(endTime-beginTime)+" ms",false);
			Logger.d(TAG, this.getClass().getSimpleName()+
					"  execute  delete method end >>>>>>>>>>>>>>>>",false);
		}
		
		return result;
	}
	
	/**
	 * 根据sql删除,不返回影响的行数
	 * @param sql
	 */
	public void deleteBySql(String sql) {
		// Runs the statement through execSQL, which returns no count; errors are logged and not
		// passed to the caller.
		if(!checkDaoStatus()){
			Logger.e(TAG, "query data error sql:" + sql+",because database status error.");
			return ;
		}else{
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+ " execute" +
					"  deleteBySql(sql) method start >>>>>>>>>>>>>>>>",false);
			
			try {
				 this.database.execSQL(sql);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
			
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+
					" query(sql,selectionArgs) method execute time "+(endTime-beginTime)+" ms",false);
			Logger.d(TAG, this.getClass().getSimpleName()+
					" execute  query method end >>>>>>>>>>>>>>>>",false);
		}
		
	}
	
	/**
	 * 获取总记录数,靠 key 键值来获取
	 * @return
	 */
	public int getCount(List<Map<String,Object>> dataList,String key) {
		// Reads key from the first row only and parses it as an int; for example query("select
		// count(*) as c from t", null) gives [{c="42"}], so getCount(list, "c") returns 42. An
		// empty or null list, a missing key or a non-numeric value all give 0.
		int count = 0;
		if(dataList != null && !dataList.isEmpty()){
			Map<String,Object> map = dataList.get(0);
			if(map.get(key)!= null){
				try {
					count = Integer.parseInt(""+map.get(key));
				} catch (NumberFormatException e) {
					Logger.e(TAG, e.getLocalizedMessage(), e);
				}
			}
		} 
		return count;
	}
	
	/**
	 * Only logs when the database is missing; it still returns null, so callers must check.
	 */
	public SQLiteDatabase getDatabase() {
		if(database == null){
			 Logger.e(TAG, this.getClass().getSimpleName()+
					 "  数据库对象为空,请确保传入有效的数据库对象.");
		}
		return database;
	}

	/**
	 * 把数据库的查询结果 Cursor 转换成 list，每个list有n个实体对象，实体对象的实例变量赋值以查询记录为准，如果
	 * 赋值以实体对象为准，可以考虑把实体对象的实例变量放在Map集合中。
	 * @param  cursor
	 * @param  entityClass 
	 * @return 
	 * @throws Exception 
	 */
	protected List<T> getResult(Cursor cursor,Class<T> entityClass) throws Exception{
		// Builds one new entity per row through newInstance, so the entity class needs an
		// accessible no-argument constructor. A null entityClass falls back to the class given to
		// init. Only columns in the init mapping are filled, each read with the cursor getter that
		// matches the field type; reflection errors propagate to the calling query, which logs
		// them and returns an empty list.
		List<T> resultList = new ArrayList<T>();
		//获取集合所以元素的 set 方法
		Collection<EntityResultConstructor> c =  entityResultConstructorMap.values();
		
		if(entityClass == null){
			entityClass = this.entityClass;
		}
		while (cursor.moveToNext()) {
			T t = entityClass.newInstance();
			for(EntityResultConstructor entityResultConstructor : c){
				
				String columnName = entityResultConstructor.getColumnName();
				//获取字段
				Field field = entityResultConstructor.getField();
				//获取 set 赋值方法
				Method setMethod = entityResultConstructor.getSetMethod();
				
				if(setMethod!=null && field!=null){
					//获取字段类型
					Class<?> fieldType = field.getType();
					//获取查询结果的列索引
					int index = cursor.getColumnIndex(columnName);
					// An index of -1 means the column is mapped but missing from this select list,
					// for example when a raw query names only some columns.
					if(index != -1){
						//根据集合 entityResultConstructor 存放字段的类型，对field的值进行赋值
						if(fieldType == String.class){
							// 默认使用反射赋值，此处是使用 setMethod.invoke(t, cursor.getXXX(index))
							setMethod.invoke(t, cursor.getString(index));
						}else if(fieldType == Long.class || fieldType == Long.TYPE){
							setMethod.invoke(t, cursor.getLong(index));
						}else if(fieldType == Integer.class || fieldType == Integer.TYPE){
							setMethod.invoke(t, cursor.getInt(index));
						}else if(fieldType == Float.class || fieldType == Float.TYPE){
							setMethod.invoke(t, cursor.getFloat(index));
						}else if(fieldType == Double.class || fieldType == Double.TYPE){
							setMethod.invoke(t, cursor.getDouble(index));
						}else if(fieldType == byte[].class){
							setMethod.invoke(t, cursor.getBlob(index));
						}else{
							//其他类型默认按字符串通过 set 方法赋值
							setMethod.invoke(t, cursor.getString(index));
							Logger.e(TAG,this.getClass().getSimpleName() + " 实体类的类型和数据库字段类型不一致.");
						}
					}else{
						Logger.d(TAG, this.getClass().getSimpleName()+
								" 查询语句选择列表不包含此列  columnName:"+columnName, false);
					}
				}
			}
			resultList.add(t);
		}
		return resultList;
	}
	
	/**
	 * 获取实例变量的值，映射到 map 中
	 * @param  t 
	 * @return 
	 */
	protected Map<String,String> getValues(T t){
		// Fields are read with Field.get rather than through the getter; the getter only has to
		// exist. A null field value is kept as a null entry, which getContentValues and Condition
		// both drop, and a null entity gives an empty map.
		Map<String,String> valuesMap = new HashMap<String,String>();
		if(t!=null){
			Collection<EntityResultConstructor> c = entityResultConstructorMap.values();
			for(EntityResultConstructor entityResultConstructor : c){
				try {
					if(null != entityResultConstructor.getGetMethod()){
						Field field = entityResultConstructor.getField();
						//如果没有get方法就不需要获取值
						String columnName = null == field.getAnnotation(DbFields.class)?field.getName():
							(null == field.getAnnotation(DbFields.class).columnName()? 
									field.getName():field.getAnnotation(DbFields.class).columnName());
						// Values are flattened with toString, for example an Integer 30 becomes
						// "30". Primitive fields are never null here, so their values, 0 by
						// default, always enter the SET list or the filter.
						String value = null ==field.get(t)? null: field.get(t).toString();
						valuesMap.put(columnName, value);
					}
				} catch (IllegalArgumentException e) {
					Logger.e(TAG, this.getClass().getSimpleName()+ "  对象反射成map对象时出错.");
					Logger.e(TAG, e.getLocalizedMessage(), e);
				} catch (IllegalAccessException e) {
					Logger.e(TAG, this.getClass().getSimpleName()+ "  对象反射成map对象时出错.");
					Logger.e(TAG, e.getLocalizedMessage(), e);
				}
			}
			Logger.d(TAG, this.getClass().getSimpleName()+"  entity to map result:"+valuesMap,false);
		}else{
			Logger.d(TAG, this.getClass().getSimpleName()+"  entity to map result:"+valuesMap,false);
		}
		return valuesMap;
	}
	
	/**
	 * 内部类，是对实例变量的一个封装
	 */
	class EntityResultConstructor{
		/**
		 * One instance per table column; field, getMethod and setMethod stay null when no entity
		 * field matched that column.
		 */
		private String columnName;
		private Field field;
		private Method setMethod;
		private Method getMethod;
		public String getColumnName() {
			return columnName;
		}
		public Field getField() {
			return field;
		}
		public Method getGetMethod() {
			return getMethod;
		}
		public Method getSetMethod() {
			return setMethod;
		}
		public void setColumnName(String columnName) {
			this.columnName = columnName;
		}
		public void setField(Field field) {
			this.field = field;
		}
		public void setGetMethod(Method getMethod) {
			this.getMethod = getMethod;
		}
		public void setSetMethod(Method setMethod) {
			this.setMethod = setMethod;
		}
		@Override
		public String toString() {
			return "EntityResultConstructor [columnName=" + columnName
					+ ", field=" + field + ", setMethod=" + setMethod
					+ ", getMethod=" + getMethod + "]";
		}
		
		
		
	}
	/**
	 * Holds a value only once init has been called.
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * Synchronized and runs only until it succeeds; later calls return true without looking at
	 * their arguments. The table name is the DbTables tableName when present, otherwise the fully
	 * qualified class name. A null or closed database returns false with init still false, though
	 * database, tableName and entityClass are already assigned; DDL and mapping errors propagate
	 * as exceptions.
	 */
	public synchronized boolean init(Class<T> entityClass,SQLiteDatabase database){
		if(!init){
			Long beginTime = System.currentTimeMillis();
		
			this.database = database;
			
		     this.tableName =entityClass.getAnnotation(DbTables.class) == null ? entityClass.getName():
					(null == entityClass.getAnnotation(DbTables.class).tableName() ?
							entityClass.getName():entityClass.getAnnotation(DbTables.class).tableName());
			this.entityClass = entityClass;
			
			if(null == database ){
				Logger.i(TAG, "database is null",false);
				return false;
			}else if(!database.isOpen()){
				Logger.i(TAG, "database status closed.",false);
				return false;
			}else {
				
				if(createTable() != null){
					this.database.execSQL(createTable());
				}
					/**
					 * 初始化列名与实体类字段的对应关系
					 */
				this.entityResultConstructorMap = new HashMap<String,EntityResultConstructor>();
			    initEntityResultConstructorList(entityClass);
			    
				Logger.d(TAG, this.getClass().getSimpleName()+
						" entityResultConstructorList: "+ entityResultConstructorMap,false);
				
				Long endTime = System.currentTimeMillis();
				// Set only after the mapping is complete, so checkDaoStatus does not pass while
				// the map is still being built.
				init = true;
				Logger.d(TAG, this.getClass().getSimpleName()+" init dbHelper spend time: "+(endTime-beginTime)+" ms",false);
			}
		
		}
		
		return true;
	}

	/**
	 * 根据实体类对象插入一条记录
	 * @return 插入后,对应行的键值
	 */
	@Override
	public Long insert(T t) {
		// Returns the new rowid from SQLiteDatabase.insert, or -1 on a bad state or failure; null
		// fields are left out of the row.
		Long result = -1L;
		if(!checkDaoStatus()){
			Logger.e(TAG, "insert data:" + t+" error,because database status error.");
			return result;
		}else{
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+"  execute insert method start >>>>>>>>>>>>>>>>",false);
			
			Logger.d(TAG, this.getClass().getSimpleName()+"  insert value:" + t,false);
			
			String tableName = getTableName();
			
			Map<String,String> valuesMap = getValues(t);
			
			try {
				result = this.database.insert(tableName, null, getContentValues(valuesMap));
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" insert method execute time "+(endTime-beginTime)+" ms",false);
			Logger.d(TAG, this.getClass().getSimpleName()+"  execute insert method end >>>>>>>>>>>>>>>>",false);
		}
		return result;
	}
	
	public boolean isInit() {
		return init;
	}
	
	/**
	 * 根据对象的属性值查询，简单查询，多表查询请用表联接查询或者写sql语句。
	 * @param entity 查询的条件,把对象的属性作为where后的条件
	 * @param entityClass 如果T是基础泛型，可以不指定，否则需要指定查询结果转换的实体对象类
	 * @return 返回实体对象的list集合，每一个实体对象都代表一条记录
	 */
	@Override
	public List<T> query(T entity, Class<T> entityClass) {
		// Same as the paged query with no ordering and no paging.
		return this.query(entity, entityClass, null, null, null);
	}
	
	/**
	 * 根据对象的属性值查询，简单查询，多表查询请用表联接查询或者写sql语句。
	 * @param entity 查询的条件,把对象的属性作为where后的条件
	 * @param entityClass 如果T是基础泛型，可以不指定，否则需要指定查询结果转换的实体对象类
	 * @param orderBy 排序条件
	 * @param start 起始索引
	 * @param limit 每一页最大值
	 * @return 
	 */
	@Override
	public List<T> query(T entity, Class<T> entityClass, String orderBy, Integer start, Integer limit) {
		
		// The WHERE clause comes from entity's non-null fields, so a null entity returns every
		// row. Paging applies only when both start and limit are given, and SQLite reads
		// "start,limit" as offset and count: start 20 and limit 10 give "20,10", the 21st through
		// 30th rows. orderBy is passed unchanged as the ORDER BY text.
		List<T> result = new ArrayList<T>();
		
		if(!checkDaoStatus()){
			Logger.e(TAG, "query data error entity:" +entity+",because database status error.");
			return  result;
		}else{
			
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+"  execute "+
					this.tableName+" query( "+entity+", "+entityClass+", "+orderBy+", "+start+", "
					+limit+") method start >>>>>>>>>>>>>>>>",false);
			String limitSql = null;
			if(start!=null && limit!=null){
				limitSql = start + "," + limit;
			}
			String tableName = getTableName();
			
			Map<String,String> valuesMap = getValues(entity);
			
			Cursor cursor = null;
			try {
				Condition condition = new Condition(valuesMap);
				Logger.d(TAG, this.getClass().getSimpleName()+"  condition:" + condition,false);
				
				cursor =this.database.query(tableName, null, condition.getWhereClause(), 
						condition.getWhereArgs(), null, null, orderBy, limitSql);
				
				// If getResult throws, result keeps the empty list created above, so callers never
				// get partial rows.
				result = getResult(cursor,entityClass);
				
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			} finally{
				if(null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" query(" +
					" entity, entityClass, orderBy, startIndex, limit) method execute time "+(endTime-beginTime)+" ms",false);
			Logger.d(TAG, this.getClass().getSimpleName()+"  execute "+this.tableName+
					" query( entity, entityClass, orderBy, startIndex, limit) method end >>>>>>>>>>>>>>>>",false);
		}
		return result;
	}
	
	/**
	 * 根据sql查询,每行记录转换成一个Map
	 * @param sql sql。如果查询的条件有使用到参数生成，需要使用对应的占位符代替 ?
	 * @param selectionArgs 使用占位符的内容,数量必须和占位符对应；
	 * @return
	 */
	@Override
	public List<Map<String,Object>> query(String sql, String[] selectionArgs) {

		// Runs raw SQL with bound ? arguments and returns one column-to-string map per row, keyed
		// by the column names of the select list.
		List<Map<String,Object>> result = new ArrayList<Map<String,Object>>();
		
		if(!checkDaoStatus()){
			Logger.e(TAG, "query data error sql:"+sql+",because database status error.");
			return  result;
		}else{
			
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" execute " +
					" query(sql,selectionArgs) method start >>>>>>>>>>>>>>>>",false);
			
			Cursor cursor = null;
			try {
				cursor =  database.rawQuery(sql, selectionArgs);
				result = getResult(cursor);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(),e);
			} finally{
				if(null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" " +
					"query(sql,selectionArgs) method execute time "+(endTime-beginTime)+" ms",false);
			Logger.d(TAG, this.getClass().getSimpleName()+
					" execute  query method end >>>>>>>>>>>>>>>>",false);
		}
		return result;
	}
	
	/**
	 * 根据sql查询,用于查询简单的表的领域数据模型，只能是一张表，复杂查询请使用query(String sql,String[] selectionArgs)
	 * @param sql sql。如果查询的条件有使用到参数生成，需要使用对应的占位符代替 ?
	 * @param selectionArgs 使用占位符的相应内容,数量必须和占位符对应；
	 * @return
	 */
	@Override
	public List<T> query(String sql, String[] selectionArgs,Class<T> entityClass) {

		// Runs raw SQL but fills entities through the init mapping, so only selected columns whose
		// names match mapped table columns are set; other columns are ignored.
		List<T> result = new ArrayList<T>();
		
		if(!checkDaoStatus()){
			Logger.e(TAG, "query data error sql:"+sql+",because database status error.");
			return  result;
		}else{
			
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" execute sql:"+sql+" selectionArgs"+Arrays.toString(selectionArgs),false);
			
			Cursor cursor = null;
			try {
				cursor =  database.rawQuery(sql, selectionArgs);
				result = getResult(cursor,entityClass);
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(),e);
			} finally{
				if(null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" query( sql, selectionArgs, entityClass) method execute time "+(endTime-beginTime)+" ms",false);
			Logger.d(TAG, this.getClass().getSimpleName()+" execute "+this.tableName+
					" query( sql, selectionArgs, entityClass) method end >>>>>>>>>>>>>>>>",false);
		}
		return result;
	}
	
	/**
	 * 根据实体对象为条件，进行统计查询
	 * @param entity
	 * @return
	 */
	@Override
	public Long queryCount(T entity) {
		// Counts rows matching entity's non-null fields with count(*) aliased as recordCount; a
		// null entity counts the whole table. The value is read as an int and widened to Long.
		Long result = 0L;
		
		if(!checkDaoStatus()){
			Logger.e(TAG, "queryCount data error entity:"+entity+",because database status error.");
			return result;
		}else{
		
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+"  execute queryCount start >>>>>>>>>>>>>>>>",false);
			
			String tableName = getTableName();
			
			Map<String,String> valuesMap = getValues(entity);
			
			Cursor cursor = null;
			try {
				Condition condition = new Condition(valuesMap);
				
				Logger.d(TAG, this.getClass().getSimpleName()+"  condition:" + condition,false);
				
				cursor = this.database.query(tableName,new String[]{"count(*) as recordCount"}, condition.getWhereClause(), 
						condition.getWhereArgs(), null, null, null, null);
				
				if(cursor.moveToFirst()){
					result = (long)cursor.getInt(cursor.getColumnIndex("recordCount"));
				}
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			} finally{
				if(null != cursor && !cursor.isClosed()) {
					cursor.close();
				}
			}
			
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" queryCount(entity) method execute time "+(endTime-beginTime)+" ms",false);
			Logger.d(TAG, this.getClass().getSimpleName()+" execute queryCount end >>>>>>>>>>>>>>>>",false);
		}
		return result;
	}

	/**
	 * Changes only the flag; it neither builds nor clears the column mapping.
	 */
	public void setInit(boolean init) {
		this.init = init;
	}

	/**
	 * @return 返回影响的行数
	 */
	@Override
	public int update(T updateTarget, T entity) {
		// updateTarget's non-null fields become the SET values and entity's non-null fields the
		// filter. For example updateTarget with name "b" and entity with id 5 sets name to "b"
		// where " 1=1  and id = ?" is bound to "5"; an entity whose fields are all null updates
		// every row. Returns the number of rows changed, or 0 on a bad state or error.
		int result = 0;
		if(!checkDaoStatus()){
			Logger.e(TAG, "update data:"+updateTarget + " error.because database status error.");
			return result;
		}else{
			Long beginTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+ "  execute update  method start >>>>>>>>>>>>>>>>",false);
			Logger.d(TAG, this.getClass().getSimpleName()+ "  update entity:" + updateTarget+" where:"+entity,false);
			
			String tableName = getTableName();
			
			Map<String,String> valueMap = getValues(updateTarget);
			
			Map<String,String> whereMap = getValues(entity);
			
			Condition condition = new Condition(whereMap);
			
			Logger.d(TAG, this.getClass().getSimpleName()+"  condition:" + condition,false);
			
			try {
				result = database.update(tableName, getContentValues(valueMap), condition.getWhereClause(), condition.getWhereArgs());
			} catch (Exception e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
			Long endTime = System.currentTimeMillis();
			Logger.d(TAG, this.getClass().getSimpleName()+" update method execute time "+(endTime-beginTime)+" ms",false);
			Logger.d(TAG, this.getClass().getSimpleName()+ "  execute update  method end >>>>>>>>>>>>>>>>",false);
		}
		return result;
	}
	
	/**
	 * 执行更新sql,不返回影响的行数
	 * @param sql
	 */
	public void update(String sql) {
		// Runs the statement through execSQL with no count returned; only SQLException is caught,
		// so other runtime exceptions reach the caller.
		if(!checkDaoStatus()){
			Logger.e(TAG, "update data error sql:" + sql+",because database status error.");
			return ;
		}else{
			try {
				database.execSQL(sql);
			} catch (SQLException e) {
				Logger.e(TAG, e.getLocalizedMessage(), e);
			}
		}
	}
	
	
	/**
	 * 条件的封装实体类
	 */
	private class Condition {
		/**
		 * Built from a getValues map; whereClause holds one placeholder for each kept value, and
		 * whereArgs holds those values in the same order.
		 */
		private String whereClause;
		private String[] whereArgs;
		/**
		 * Starts with " 1=1 " so each test can begin with " and " and an empty map still gives a
		 * valid clause matching every row. Only values are bound; column names are concatenated.
		 * For {name="ab", age="3"} with name fuzzy the result is " 1=1  and name like ? and age =
		 * ?" with ["%ab%", "3"]; HashMap order may swap the two tests, but each argument is added
		 * in the same pass as its placeholder.
		 */
		public Condition(Map<String, String> valuesMap) {
			List<String> whereArgsList = new ArrayList<String>();
			StringBuilder sb = new StringBuilder("");
			sb.append(" 1=1 ");
			for(String key : valuesMap.keySet()){
				String value = valuesMap.get(key);
				if(value!=null){
					//判断是否是模糊查询字段,如果注解内容是true
					if(isFuzzyField(key)){
						sb.append(" and "+key+" like ?");
						// The value is wrapped in % on both sides, so it matches anywhere in the
						// column; % or _ inside the value still act as LIKE wildcards.
						whereArgsList.add("%"+value+"%");
					}else{
						sb.append(" and "+key+" = ?");
						whereArgsList.add(value);
					}
				}
			}
			this.whereClause= sb.toString();
			this.whereArgs = whereArgsList.toArray(new String[whereArgsList.size()]);
		}
		public String[] getWhereArgs() {
			return whereArgs;
		}
		public String getWhereClause() {
			return whereClause;
		}
		@Override
		public String toString() {
			return "Condition [whereClause=" + whereClause + ", whereArgs="
					+ Arrays.toString(whereArgs) + "]";
		}
		
	}
	
}
