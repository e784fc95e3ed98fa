package com.zx.imoa.Tools;

import android.content.Context;

import com.zx.imoa.Tools.db.DataBaseUtil;

import java.util.List;

/**
 * 数据库访问类
 */

public class MyDataBase {

    private static final String TAG = "MyDataBase";
    public static MyDataBase myDataBase = null;

    /**
     * Double-checked lazy creation: only the first caller to get through the lock builds the
     * instance.
     */
    public static MyDataBase getInstance() {
        if (myDataBase == null) {
            synchronized (MyDataBase.class) {
                if (myDataBase == null) {
                    myDataBase = new MyDataBase();
                }
            }
        }
        return myDataBase;
    }

    /**
     * 初始化 SQLite
     *
     * @param context 上下文对象
     */
    public void initSQLite(Context context) {
        // Must run before any other method here, since each one goes straight to DataBaseUtil.
        DataBaseUtil.create_SQLite(context);
    }
    /**------基本操作接口------*/

    /**
     * 增加数据
     *
     * @param obj 保存对象
     */
    public <T> boolean save(Object obj) {
        // Only -1 counts as failure; any other return value from DataBaseUtil gives true.
        if (DataBaseUtil.save(obj) == -1) {
            return false;
        }
        return true;
    }

    /**
     * 根据条件,删除数据
     *
     * @param cls         类字节码
     * @param whereClause 条件
     * @param whereArgs   约束
     */
    public <T> boolean delete(Class<T> cls, String whereClause, String[] whereArgs) {
        // A null whereClause with null whereArgs reaches the same call that deleteAllData uses.
        if (DataBaseUtil.deleteDataByCondition(cls, whereClause, whereArgs) == -1) {
            return false;
        }
        return true;
    }

    /**
     * 根据条件,更新数据
     *
     * @param cls         类字节码
     * @param obj         需要更新的数据
     * @param whereClause 条件
     * @param whereArgs   约束
     */
    public <T> boolean update(Class<T> cls, Object obj, String whereClause, String[] whereArgs) {
        if (DataBaseUtil.update(cls, obj, whereClause, whereArgs) == -1) {
            return false;
        }
        return true;
    }

    /**
     * 根据条件,查询数据
     *
     * @param cls         类字节码
     * @param whereClause 条件
     * @param whereArgs   约束
     * @return list
     */
    public <T> List<T> query(Class<T> cls, String whereClause, String[] whereArgs) {
        // Grouping, having and order arguments are always null, so results come back in the order
        // the database chooses.
        return DataBaseUtil.queryDataByCondition(cls, whereClause, whereArgs, null, null, null);
    }

    /**
     * 查询所有数据
     *
     * @param cls 类字节码
     * @return list
     */

    public <T> List<T> queryAllData(Class<T> cls) {
        return DataBaseUtil.queryDataByCondition(cls, null, null, null, null, null);
    }

    /**
     * 删除所有数据
     *
     * @param cls 类字节码
     */
    public <T> boolean deleteAllData(Class<T> cls) {
        if (DataBaseUtil.deleteDataByCondition(cls, null, null) == -1) {
            return false;
        }
        return true;
    }
}
