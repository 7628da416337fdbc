/*
 * Generic table access in which an example entity acts as the filter: in BaseDaoTest, null fields
 * add no condition, so an empty entity matches every row. Raw-SQL queries return rows either as
 * column-to-value maps or as entities of the given class.
 */
package com.zenmelin.service.db.interfaces;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作接口
 */
public interface IBaseDao<T, ID extends Serializable> {

	Long insert(T t);

	Integer batchInsert(List<T> entityList);

	int delete(T t);

	Integer batchDelete(List<T> entityList);

	/**
	 * updateTarget carries the values to write and entity selects the rows, as BaseDaoTest's Rome
	 * update shows.
	 */
	int update(T updateTarget, T entity);

	List<T> query(T entity, Class<T> entityClass);

	List<T> query(T entity, Class<T> entityClass, String orderBy, Integer start, Integer limit);

	List<Map<String, Object>> query(String sql, String[] selectionArgs);

	List<T> query(String sql, String[] selectionArgs, Class<T> entityClass);

	Long queryCount(T entity);
}
