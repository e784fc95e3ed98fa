/*
 * Stores settings and cached session and menu data in one private SharedPreferences file,
 * MAIN_PREFERENCES, through a lazily built singleton. Most setters pass a fixed key and the value
 * to put, which picks the SharedPreferences write by the value's runtime type and turns Maps and
 * Lists into Gson JSON. Most getters call get, where the default value's type picks the read and
 * so the return type. getInstance has to run first, because it sets the static context that the
 * constructor reads. Every write calls commit, which blocks until the data is saved.
 */
package com.zx.imoa.Tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zx.imoa.Utils.base.MyApp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences保存对象工具
 *
 */
public class MySharedPreferences {

    public static final String MAIN_PREFERENCES = "com.zx.imoa";
    public static final String SAVE_SP_ENABLE_FLAG = "sp_enable_flag";
    public static final String SAVE_SEC_KEY = "secKey";
    public static final String SAVE_PUSH_ACCOUNT_RELATIONSHIP = "push_account_relationship";
    public static final String SAVE_CUSTOMERMENU = "customermenu";
    public static final String SAVE_COMMONMENU = "commonmenu";
    public static final String SAVE_SEARCHHISTORY = "searchhistory";
    public static final String SAVE_TOKEN = "save_token";
    public static final String SAVE_COOKIE = "save_cookie";
    public static final String SAVE_TIME = "save_time";
    public static final String SERVER_PERIOD_DATE = "server_period_date";
    public static final String SAVE_Employee_information = "Employeeinformation";
    public static final String SAVE_SP_HAND_WORD = "sp_hand_word";
    public static final String SAVE_PERSONNEL_ID = "personnel_id";
    // 保存是否是第一次登陆
    private static final String SAVE_IS_FIRST_IN = "isFirstIn";
    private static final String SAVE_HOME = "home";
    private static final String SAVE_GUIDE = "GUIDE";
    public static final String SAVE_CHECK_NOTIFICATION = "check_notification";

    /**
     * Assigned by the constructor and shared by every method; clear and getSearchHistory use it
     * directly, the rest go through put and get.
     */
    private static SharedPreferences sp;
    /**
     * Refreshed on each getInstance call, but only read once, when the constructor runs as Singer
     * builds the instance.
     */
    private static Context mContext;

    // 返回工具对象
    public static MySharedPreferences getInstance() {
        // Must come before the Singer access, because the first access to Singer.sputils runs the
        // constructor, which calls getSharedPreferences on mContext.
        mContext = MyApp.getContext();
        return Singer.sputils;
    }

    // 单例设计模式
    private static class Singer {
        /**
         * The JVM initializes this holder class on first use and only once, so the instance is
         * created lazily without explicit synchronization.
         */
        static MySharedPreferences sputils = new MySharedPreferences();
    }

    // 构造方法
    private MySharedPreferences() {
        sp = mContext.getSharedPreferences(MAIN_PREFERENCES, Context.MODE_PRIVATE);
    }

    // 存放key-value
    private MySharedPreferences put(String key, Object value) {
        // A null value or any type not listed matches no branch, so nothing is written and the old
        // value stays. Each branch opens its own editor and commits at once.
        if (value instanceof String) {
            sp.edit().putString(key, (String) value).commit();
        } else if (value instanceof Integer) {
            sp.edit().putInt(key, (Integer) value).commit();
        } else if (value instanceof Boolean) {
            sp.edit().putBoolean(key, (Boolean) value).commit();
        } else if (value instanceof Long) {
            sp.edit().putLong(key, (Long) value).commit();
        } else if (value instanceof Float) {
            sp.edit().putFloat(key, (Float) value).commit();
        } else if (value instanceof Map<?, ?>) {
            // 保存Map对象
            Gson gson = new Gson();
            // Maps and Lists are kept as JSON text, so reading them back needs get's matching
            // branch or a Gson parse with a TypeToken.
            String ediValues = gson.toJson(value);
            sp.edit().putString(key, ediValues).commit();
        } else if (value instanceof List<?>) {
            Gson gson = new Gson();
            String ediValues = gson.toJson(value);
            sp.edit().putString(key, ediValues).commit();
        }
        return this;
    }

    // 取出value
    private <T> T get(String key, Object defaultValue) {
        // The type of defaultValue picks the branch, and the cast to T is unchecked, so a mismatch
        // surfaces as ClassCastException where the caller uses the result. A null or unsupported
        // default returns null. SharedPreferences also throws ClassCastException when the key was
        // stored with another type.
        if (defaultValue instanceof String) {
            return (T) sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) (Integer) sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return (T) (Boolean) sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (T) (Long) sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return (T) (Float) sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof List<?>) {
            // An absent key yields a new empty list, not the caller's default object. Gson reads
            // numbers in Object-typed values as Double, so a stored {"id":1} comes back as
            // {"id":1.0}.
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            String mapString = (String) sp.getString(key, null);
            if (mapString == null) {
                return (T) list;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<List<Map<String, Object>>>() {
            }.getType();
            list = gson.fromJson(mapString, type);
            return (T) list;
        } else if (defaultValue instanceof Map<?, ?>) {
            Map<String, String> map = new HashMap<String, String>();
            String mapString = (String) sp.getString(key, null);
            if (mapString == null) {
                return (T) map;
            }
            Gson gson = new Gson();
            // With the raw Map token, Gson fills values with its generic types (String, Double,
            // List, Map), whatever the declared Map<String, String>.
            Type type = new TypeToken<Map>() {
            }.getType();
            map = gson.fromJson(mapString, type);
            return (T) map;
        }
        return null;
    }

    // 清楚所有
    public void clear() {
        // Removes every key in this file, including token, cookie and the first-login flag.
        sp.edit().clear().commit();
    }

    // 清除指定键的value
    public void clear(String key) {
        sp.edit().remove(key).commit();
    }

    // 存放token到缓存
    public void setToken(String key) {
        put(SAVE_TOKEN, key);
    }

    // 取出token
    public String getToken() {
        return get(SAVE_TOKEN, "");
    }

    // 存放Cookie到缓存
    public void setCookie(String key) {
        put(SAVE_COOKIE, key);
    }

    // 取出Cookie
    public String getCookie() {
        return get(SAVE_COOKIE, "");
    }

    // setLoginTime
    public void setLoginTime(String key) {
        put(SAVE_TIME, key);
    }

    // getLoginTime
    public String getLoginTime() {
        return get(SAVE_TIME, "");
    }

    // setServerPeriodDate
    public void setServerPeriodDate(String key) {
        put(SERVER_PERIOD_DATE, key);
    }

    // getServerPeriodDate
    public String getServerPeriodDate() {
        return get(SERVER_PERIOD_DATE, "");
    }

    // 判断SAVE_IS_FIRST_IN 是否第一次
    public Boolean getIsFirstIn() {
        // Returns TRUE while the key is absent, that is until setIsFirstIn stores a value.
        return get(SAVE_IS_FIRST_IN, Boolean.TRUE);
    }

    // 设置SAVE_IS_FIRST_IN 是否第一次
    public void setIsFirstIn(Boolean key) {
        Log.d("setIsFirstIn:>", key + "");
        put(SAVE_IS_FIRST_IN, key);
    }

    // 获取SAVE_UNAME 上次登录的用户名
    private static final String SAVE_UNAME = "uname";

    public String getUname() {
        return get(SAVE_UNAME, "");
    }

    public void setUname(String key) {
        Log.d("setUname:>", key + "");
        put(SAVE_UNAME, key);
    }

    // SAVE_CUSTOMERMENU 以json字符串保存
    public void setCustomermenu(List<Map<String, Object>> keyList) {
        put(SAVE_CUSTOMERMENU, keyList);
    }

    public List<Map<String, Object>> getCustomermenu() {
        // Read back through get's List branch: empty when nothing was saved, and numeric values
        // come back as Double.
        return get(SAVE_CUSTOMERMENU, new ArrayList<Map<String, Object>>());
    }

    // SAVE_COMMONMENU 以json字符串保存
    public void setCommonmenu(List<Map<String, Object>> keyList) {
        put(SAVE_COMMONMENU, keyList);
    }

    public List<Map<String, Object>> getCommonmenu() {
        return get(SAVE_COMMONMENU, new ArrayList<Map<String, Object>>());
    }

    // SAVE_SEARCHHISTORY
    public void setSearchHistory(List<String> data) {
        put(SAVE_SEARCHHISTORY, data);
    }

    // 获取SAVE_SEARCHHISTORY
    public List<String> getSearchHistory() {
        // Parses the JSON here instead of calling get, because get's List branch types elements as
        // maps, while this TypeToken yields List<String>.
        List<String> data = new ArrayList<String>();
        String mapString = (String) sp.getString(SAVE_SEARCHHISTORY, null);
        if (mapString == null) {
            return data;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<List<String>>() {
        }.getType();
        data = gson.fromJson(mapString, type);
        return data;
    }

    // setEmployeeInformation
    public void setEmployeeInformation(Map<String, Object> keyMap) {
        put(SAVE_Employee_information, keyMap);
    }

    public Map<String, Object> getEmployeeInformation() {
        // Read through get's Map branch: an empty map when absent, and saved numbers come back as
        // Double.
        return get(SAVE_Employee_information, new HashMap<String, Object>());
    }

    // setPersonnel_id
    public void setPersonnel_id(String key) {
        put(SAVE_PERSONNEL_ID, key);
    }

    public String getPersonnel_id() {
        return get(SAVE_PERSONNEL_ID, "");
    }

    // getSpEnableFlag
    public String getSpEnableFlag() {
        return get(SAVE_SP_ENABLE_FLAG, "");
    }

    // setSpEnableFlag
    public void setSpEnableFlag(String key) {
        put(SAVE_SP_ENABLE_FLAG, key);
    }

    // SAVE_SP_HAND_WORD
    public String getSpHandWord() {
        return get(SAVE_SP_HAND_WORD, "");
    }

    // setSpHandWord
    public void setSpHandWord(String key) {
        // Logs only whether the value is null and masks its content.
        Log.d("setSpHandWord:>", key == null ? "null" : "***");
        put(SAVE_SP_HAND_WORD, key);
    }

    // SAVE_HOME
    public String getSaveHome() {
        return get(SAVE_HOME, "");
    }

    // setSaveHome
    public void setSaveHome(String key) {
        Log.d("setSaveHome:>", key + "");
        put(SAVE_HOME, key);
    }

    // 指纹密码开关,以传入的键保存
    public void setFingerPassWord(String nameKey, boolean key) {
        // The caller supplies the key, so each key keeps its own flag in the same file;
        // getFingerPassWord returns false for a key never set.
        put(nameKey, key);
    }

    public boolean getFingerPassWord(String nameKey) {
        return get(nameKey, false);
    }

    // SAVE_GUIDE
    public void setGuide(String key) {
        Log.d("setGuide:>", key + "");
        put(SAVE_GUIDE, key);
    }

    public String getGuide() {
        return get(SAVE_GUIDE, "");
    }

    // SAVE_SEC_KEY
    public void setSaveSecKey(String key) {
        put(SAVE_SEC_KEY, key);
    }

    public String getSaveSecKey() {
        return get(SAVE_SEC_KEY, "");
    }

    // SAVE_PUSH_ACCOUNT_RELATIONSHIP
    public void setSavePushAccountRelationship(Map<String, Object> keyMap) {
        put(SAVE_PUSH_ACCOUNT_RELATIONSHIP, keyMap);
    }

    public Map<String, Object> getPushAccountRelationship() {
        // Same Map round trip as getEmployeeInformation, empty when absent.
        return get(SAVE_PUSH_ACCOUNT_RELATIONSHIP, new HashMap<String, Object>());
    }

    // SAVE_CHECK_NOTIFICATION
    public void setCheckNotification(boolean aBoolean) {
        put(SAVE_CHECK_NOTIFICATION, aBoolean);
    }

    public boolean getCheckNotification() {
        return get(SAVE_CHECK_NOTIFICATION, false);
    }

}
