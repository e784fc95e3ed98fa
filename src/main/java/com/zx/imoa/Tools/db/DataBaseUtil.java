/*
 * Maps annotated entity classes onto SQLite tables by reflection, using one shared static database
 * handle. Every operation opens that handle lazily through getSQLiteDatabase, and
 * closeSQLiteDatabase releases it. The table name comes from the class's TableName annotation, and
 * columns are matched to field names. save and update turn fields into string ContentValues, while
 * queryDataByCondition passes each result row to cursorToObject, which rebuilds an object, a
 * single value or a map. Each table-based operation throws NullPointerException when the class
 * lacks the annotation.
 */
package com.zx.imoa.Tools.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zx.imoa.Utils.base.MyApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类说明:自定义sqlite数据库操作类
 *
 */
public class DataBaseUtil {
	private static final String TAG = DataBaseUtil.class.getSimpleName();
	/**
	 * Process-wide handle shared by every method here; it stays null until create_SQLite or
	 * getSQLiteDatabase opens it, and being public it can also be read or replaced from outside.
	 */
	public static SQLiteDatabase db;

	/**
	 * Opens the helper with the given context and stores the handle, replacing whatever db held
	 * before; if the database file does not exist yet, opening it runs DatabaseHelper.onCreate.
	 */
	public static void create_SQLite(Context context) {
		DatabaseHelper databaseHelper = new DatabaseHelper(context,
				DatabaseHelper.DB_NAME, null, DatabaseHelper.version);
		db = databaseHelper.getReadableDatabase();
	}

	public static SQLiteDatabase getSQLiteDatabase() {
		// The first call, or the first after closeSQLiteDatabase, builds a helper from
		// MyApp.getContext(); later calls reuse the same handle.
		if (db == null) {
			DatabaseHelper databaseHelper = new DatabaseHelper(MyApp.getContext(),
					DatabaseHelper.DB_NAME, null, DatabaseHelper.version);
			db = databaseHelper.getReadableDatabase();
		}
		return db;
	}

	public static void closeSQLiteDatabase() {
		if (db != null) {
			// The field is reset to null, so later calls to getSQLiteDatabase open a new handle
			// instead of receiving the closed one.
			db.close();
			db = null;
		}
	}

	/**
	 * 保存数据
	 */

	public static long save(Object obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
		TableName tn = obj.getClass().getAnnotation(TableName.class);
		if (tn == null) {
			throw new NullPointerException();
		}
		ContentValues values = new ContentValues();
		String tableName = tn.name();
		// 获取该类成员属性的权限
		try {
			// Only fields declared on the object's own class are read, not inherited ones, and
			// each becomes a column of the same name; a null field is stored as an empty string
			// and any other value as its toString() text.
			for (Field field : obj.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				// 打包数据
				values.put(field.getName(), field.get(obj) == null ? ""
						: field.get(obj).toString());
			}
		} catch (IllegalAccessException e) {
			// A reflection failure is only printed, and the insert still runs with whatever values
			// were collected before it.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// insert returns the new row ID, or -1 when SQLite rejects the row.
		long result = getSQLiteDatabase().insert(tableName, null, values);
		if (result == -1) {
			Log.i(TAG, ">>>>>>>>insert the failure");
		} else {
			Log.i(TAG, ">>>>>>>>insert the success");
		}
		return result;
	}

	/**
	 *  通过查询条件查询记录
	 *  @param clazz 实体类
	 *  @param selection 查询条件语句 类似 {@value ? = ?}
	 *  @param selectionArgs 查询参数 类似  {@value username,zhangsan}
	 *  @param groupBy 分组
	 *  @param having 再次过滤
	 *  @param orderBy 排序
	 */

	public static <T> List<T> queryDataByCondition(Class<T> clazz,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		TableName tn = clazz.getAnnotation(TableName.class);
		if (tn == null) {
			throw new NullPointerException();
		}
		String tableName = tn.name();
		// A null column list selects every column, so cursorToObject can look up each field's
		// column by name.
		Cursor cursor = getSQLiteDatabase().query(tableName, null, selection,
				selectionArgs, groupBy, having, orderBy);
		List<T> list = new ArrayList<T>();
		while (cursor.moveToNext()) {
			T object = null;
			try {
				object = cursorToObject(cursor, clazz);
			} catch (IllegalArgumentException e) {
				// A row that fails to convert is printed and added as null, so the list keeps one
				// entry per row.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			list.add(object);
		}
		cursor.close();
		return list;
	}

	/**
	 *  根据条件删除数据 如果 whereClause,whereArgs 都是null值就可以删除所有数据
	 *  @return 返回0 说明什么也没有删除，只要不返回0，就是删除成功
	 */

	public static <T> int deleteDataByCondition(Class<T> clazz,
			String whereClause, String[] whereArgs) {
		TableName tn = clazz.getAnnotation(TableName.class);
		if (tn == null) {
			throw new NullPointerException();
		}
		String tableName = tn.name();
		// Returns the number of rows removed.
		return getSQLiteDatabase().delete(tableName, whereClause, whereArgs);
	}

	/**
	 *  查询条件更新数据
	 *
	 *  @param clazz 实体类 
	 *  @param obj 需要更新的数据组合成的对象
	 *  @param whereClause 检索条件格式应该为 ?=? 或者还可以是?=? and ?=?
	 *  @param whereArgs 具体的检索参数
	 */

	public static <T> int update(Class<T> clazz, Object obj, String whereClause,
			String[] whereArgs) {
		if (obj == null) {
			throw new NullPointerException();
		}
		// The table name comes from clazz, but the columns come from the fields of obj's own
		// class, so obj's field names must match that table's columns.
		TableName tn = clazz.getAnnotation(TableName.class);
		ContentValues values = new ContentValues();
		if (tn == null) {
			throw new NullPointerException();
		}
		String tableName = tn.name();
		try {
			// 获取目标表中的指定字段属性
			for (Field field : obj.getClass().getDeclaredFields()) {
				field.setAccessible(true);

				// Only the fields that are set are written, so a template with one field set
				// changes that column alone.
				if (field.get(obj) != null) {
					values.put(field.getName(), field.get(obj).toString());
				}
			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Returns how many rows matched whereClause and were changed.
		return getSQLiteDatabase().update(tableName, values, whereClause,
				whereArgs);
	}

	/**
	 * 将游标当前行封装为指定类型的对象
	 */

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static <T> T cursorToObject(Cursor cursor, Class<T> clazz)
			throws IllegalArgumentException, IllegalAccessException {
		if (clazz == null) {
			throw new NullPointerException();
		}
		String type = clazz.getName();
		// The branch is chosen by the suffix of the class name: String.class has the name
		// java.lang.String, which ends with String, so the first column's text is returned; these
		// single-value cases read column 0 only.
		if (type.endsWith("String") || type.endsWith("char")
				|| type.endsWith("float") || type.endsWith("long")
				|| type.endsWith("boolean")) {
			return (T) cursor.getString(cursor.getColumnIndex(cursor
					.getColumnName(0)));
		} else if (type.endsWith("Integer") || type.endsWith("int")) {
			// For Integer.class or int.class the first column's text is parsed, so a cell holding
			// 42 gives Integer 42.
			return (T) Integer.valueOf(cursor.getString(cursor
					.getColumnIndex(cursor.getColumnName(0))));
		} else if (type.endsWith("Map")) {
			// Any class whose name ends with Map, such as java.util.HashMap, yields a HashMap from
			// each column name to that column's text value.
			Map map = new HashMap();
			int column_count = cursor.getColumnCount();
			int i;
			String columnName;
			for (i = 0; i < column_count; i++) {
				columnName = cursor.getColumnName(i);
				map.put(columnName,
						cursor.getString(cursor.getColumnIndex(columnName)));
			}
			return (T) map;
		} else {
			Object object;
			// 创建一个泛型对象
			try {
				// The entity needs an accessible no-argument constructor; any failure to create it
				// is rethrown as IllegalArgumentException.
				object = clazz.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException();
			}
			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);// 设置字段的访问权限
				// Class.toString() gives int for the primitive and class java.lang.Integer for the
				// wrapper, so both match the suffix check below.
				String typeName = field.getType().toString();
				int column_index = cursor.getColumnIndex(field.getName());
				// A field with no same-named column in the result is logged and left unset instead
				// of failing the whole row.
				if (column_index == -1) {
					Log.i("GetColumnError", "Don't hava column"
							+ field.getName() + ", Please check your code");
					continue;
				}
				if (typeName.endsWith("int") || typeName.endsWith("Integer")) {
					// A NULL or empty cell is skipped and the field keeps its default value.
					String valueStr = cursor.getString(cursor
							.getColumnIndex(field.getName()));
					if (valueStr == null || valueStr.length() == 0) {
						continue;
					}
					// parseInt throws NumberFormatException for non-numeric text such as 3.5, and
					// it is not caught here.
					int valuei = Integer.parseInt(valueStr);
					field.set(object, valuei);
				} else {
					// 给这个字段赋值
					field.set(object, cursor.getString(cursor
							.getColumnIndex(field.getName())));
				}
			}
			return (T) object;
		}
	}

	// 判断表是否存在
	public static <T> boolean isTableExits(Class<T> clazz) {
		TableName tn = clazz.getAnnotation(TableName.class);
		if (tn == null) {
			throw new NullPointerException();
		}
		boolean result = false;
		// Lists every table name from sqlite_master; each is compared to the annotation value with
		// case-sensitive equals.
		String sql = "select name from sqlite_master where type='table'";
		Cursor cursor = getSQLiteDatabase().rawQuery(sql, null);
		String name = tn.name();
		while (cursor.moveToNext()) {
			String tab = cursor.getString(0);
			if (tab.equals(name)) {
				result = true;
			}
		}
		cursor.close();
		return result;
	}

}
