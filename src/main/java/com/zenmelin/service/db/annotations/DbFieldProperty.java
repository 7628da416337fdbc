/*
 * Runtime field annotation; fuzzy=true gives like matching, as in BaseDaoTest, where the name
 * "Lee" finds a longer stored name.
 */
package com.zenmelin.service.db.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段属性，fuzzy为true时按模糊查询(like)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbFieldProperty {
	boolean fuzzy() default false;
}
