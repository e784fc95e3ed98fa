package com.zx.imoa.Tools.db;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类说明:操作数据库时用于获取实体类的注释  对应设备表名
 * 

 * 可用于任何实体类如：
 *  @TableName(name = "user")
	public class User {
		private String username;
		private String password;
	}
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableName {
	/**
	 * Table name used in every DataBaseUtil operation; runtime retention is required because it is
	 * read by reflection.
	 */
	String name();
}
