/*
 * Keeps label-printer settings and paired-device records for the app. The five settings (printer
 * type, label size, gap, concentration, auto-connect) are stored as one comma-joined string under
 * "printerKey" in a private SharedPreferences file, in that fixed slot order. The option builders
 * supply the key/value pairs that the position and label lookups search. Paired devices are stored
 * as MatchedDeviceInfo rows through MyDataBase, selected by address. getInstance must be used to
 * obtain the object, because the constructor reads the context that getInstance sets.
 */
package com.zx.imoa.Module.PrinterSetup.printerSetupUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zx.imoa.Module.PrinterSetup.bean.MatchedDeviceInfo;
import com.zx.imoa.Tools.MyDataBase;
import com.zx.imoa.Utils.base.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 标签设置辅助类
 */
public class HDPrinterUtils {

    private static final String MAIN_PREFERENCES = "HDPrinterConfig";
    private static Context mContext;
    private static SharedPreferences sp;
    private static HDPrinterUtils hdPrinterUtils;
    /**
     * Where clause for the paired-device table; the address is bound through the "?" argument, not
     * concatenated.
     */
    private static String SELECTION = "mAddress = ?";

    public HDPrinterUtils() {
        // mContext must already be set here, so a direct call before getInstance has run would
        // dereference a null context.
        sp = mContext.getSharedPreferences(MAIN_PREFERENCES, Context.MODE_PRIVATE);
    }

    //单例实现
    private static class Singer {
        /**
         * The holder class is initialised only when sputils is first read, which happens after
         * getInstance has assigned mContext, so the constructor sees a context.
         */
        static HDPrinterUtils sputils = new HDPrinterUtils();
    }

    public static HDPrinterUtils getInstance() {
        mContext = MyApp.getContext();
        return Singer.sputils;
    }

    /**
     * 返回参数位置
     *
     * @param type
     * @param value
     */
    public int getPrinterSetupPostion(HDPrinterType type, String value) {
        // A value that matches no entry yields 0, so unknown stored keys fall back to the first
        // option.
        int index = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        // Any type not handled below leaves the list empty and the method returns 0.
        if (type == HDPrinterType.HD_PRINTER_TYPE) {
            list = printerTypeList();
        }
        if (type == HDPrinterType.HD_PRINTER_SIZE) {
            list = printerSizeList();
        }
        if (type == HDPrinterType.HD_PRINTER_GAP) {
            list = printerGapList();
        }
        if (type == HDPrinterType.HD_PRINTER_CONCENTRATION) {
            list = printerConcentrationList();
        }
        if (type == HDPrinterType.HD_PRINTER_AUTOCONN) {
            list = printerAutoConnList();
        }
        for (int i = 0; i < list.size(); i++) {
            // value is the receiver of equals, so it must not be null. Example: GAP with "3"
            // matches the fourth entry and returns 3.
            if (value.equals(list.get(i).get("key"))) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Looks up an entry by its "key" and returns its display "value", or "" when nothing matches.
     * Example: AUTOCONN with "1" returns "开启".
     */
    public String getPrinterSetupKeyForValue(HDPrinterType type, String value) {
        String key = "";
        List<Map<String, Object>> list = new ArrayList<>();
        if (type == HDPrinterType.HD_PRINTER_TYPE) {
            list = printerTypeList();
        }
        if (type == HDPrinterType.HD_PRINTER_SIZE) {
            list = printerSizeList();
        }
        if (type == HDPrinterType.HD_PRINTER_GAP) {
            list = printerGapList();
        }
        if (type == HDPrinterType.HD_PRINTER_CONCENTRATION) {
            list = printerConcentrationList();
        }
        if (type == HDPrinterType.HD_PRINTER_AUTOCONN) {
            list = printerAutoConnList();
        }
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.get(i).get("key"))) {
                key = (String) list.get(i).get("value");
                break;
            }
        }
        return key;
    }

    /**
     * 设置配置参数
     *
     * @param type
     * @param key
     */
    public void setSPPrinterSetupKey(HDPrinterType type, String key) {
        // Slot order is 0 type, 1 size, 2 gap, 3 concentration, 4 auto-connect, matching the order
        // of printerInitDefaultList.
        String[] printerSetupKeys = getSPPrinterSetupKeys();
        // When the stored string has fewer than five entries, defaults are written instead and the
        // passed key is not stored.
        if (printerSetupKeys.length >= 5) {
            if (type == HDPrinterType.HD_PRINTER_TYPE) {
                printerSetupKeys[0] = key;
            } else if (type == HDPrinterType.HD_PRINTER_SIZE) {
                printerSetupKeys[1] = key;
            } else if (type == HDPrinterType.HD_PRINTER_GAP) {
                printerSetupKeys[2] = key;
            } else if (type == HDPrinterType.HD_PRINTER_CONCENTRATION) {
                printerSetupKeys[3] = key;
            } else if (type == HDPrinterType.HD_PRINTER_AUTOCONN) {
                printerSetupKeys[4] = key;
            }
            // Rejoins every slot, so storing "TSC,60x40,2,8,0" and then setting GAP to "5" gives
            // "TSC,60x40,5,8,0". A key containing a comma would shift the later slots on the next
            // read.
            StringBuffer sf = new StringBuffer();
            for (int i = 0; i < printerSetupKeys.length; i++) {
                if (sf.length() > 0) {
                    sf.append(",");
                }
                sf.append(printerSetupKeys[i]);
            }
            put("printerKey", sf.toString());
        } else {
            setSPPrinterSetupKeysDefault();
        }
    }

    /**
     * 处理格式
     */
    public void setSPPPrinterSetup() {
        String[] printerSetupKeys = getSPPrinterSetupKeys();
        // With nothing stored, "".split(",") returns one empty entry, so the length test triggers
        // the defaults.
        if (printerSetupKeys.length < 5 || printerSetupKeys == null && printerSetupKeys.length < 0) {
            setSPPrinterSetupKeysDefault();
        }
    }

    /**
     * 构造默认标签打印配置
     */
    public void setSPPrinterSetupKeysDefault() {
        // Joins the default keys in slot order, producing "TSC,60x40,2,8,0".
        List<Map<String, Object>> list = printerInitDefaultList();
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (sf.length() > 0) {
                sf.append(",");
            }
            sf.append(list.get(i).get("key"));
        }
        put("printerKey", sf.toString());
    }

    /**
     * 获取本地配置
     */
    public String[] getSPPrinterSetupKeys() {
        // String.split drops trailing empty entries, so "TSC,60x40,2,8," reads back as four
        // entries and fails the length-five checks.
        String temp = get("printerKey", "");
        String[] tempList = temp.split(",");
        return tempList;
    }

    /**
     * 存放配对后的设备
     */
    public boolean saveMatchedDevice(MatchedDeviceInfo item) {
        //判断是否存在该数据 然后进行增加或者修改操作
        List<MatchedDeviceInfo> mLists = MyDataBase.getInstance().query(MatchedDeviceInfo.class, SELECTION, new String[]{item.getmAddress()});
        // Removing any row with the same address before saving keeps one row per address.
        if (!mLists.isEmpty()) {
            deleteMatchedDevice(item.getmAddress());
        }
        // Returns whatever MyDataBase reports for the save.
        return MyDataBase.getInstance().save(item);
    }

    /**
     * 清空指定数据
     *
     * @param macAddress
     */
    public void deleteMatchedDevice(String macAddress) {
        MyDataBase.getInstance().delete(MatchedDeviceInfo.class, SELECTION, new String[]{macAddress});
    }

    /**
     * 清空设置的数据
     */
    public void deleteAllMatchedDevice() {
        MyDataBase.getInstance().deleteAllData(MatchedDeviceInfo.class);
    }

    /**
     * 刷新动态数据
     *
     * @param mac
     * @param connState
     */
    public void updateMatchDevice(String mac, String connState) {
        //设置连接状态
        MatchedDeviceInfo matchedDeviceInfo = new MatchedDeviceInfo();
        // Only the connection state is set on this new object; the other fields stay at their
        // defaults.
        matchedDeviceInfo.setIsConnSate(connState);
        MyDataBase.getInstance().update(MatchedDeviceInfo.class, matchedDeviceInfo, SELECTION, new String[]{mac});
    }

    /**
     * 更新所有设备连接状态
     *
     * @param connState
     */
    public void updateAllMatchDevice(String connState) {
        //设置连接状态
        MatchedDeviceInfo matchedDeviceInfo = new MatchedDeviceInfo();
        matchedDeviceInfo.setIsConnSate(connState);
        // "1=1" matches every row, so all paired devices get the same connection state.
        MyDataBase.getInstance().update(MatchedDeviceInfo.class, matchedDeviceInfo, "1=1", null);
    }

    /**
     * 获取已配对的设备
     *
     * @return mLists
     */
    public List<MatchedDeviceInfo> getMatchedDeviceList() {
        List<MatchedDeviceInfo> mLists = MyDataBase.getInstance().queryAllData(MatchedDeviceInfo.class);
        return mLists;
    }

    /**
     * 获取最后一个匹配打印机
     */
    public MatchedDeviceInfo getLastMatchedDevice() {
        MatchedDeviceInfo item = null;
        List<MatchedDeviceInfo> mLists = getMatchedDeviceList();
        // Walks from the end of the stored list and returns the first device, counting from the
        // end, whose type is "1536" and whose connection state is "1"; null when none qualifies.
        for (int i = mLists.size() - 1; i >= 0; i--) {
            item = mLists.get(i);
            if (item.getDeviceType().equals("1536") && item.getIsConnSate().equals("1")) {
                return item;
            }
        }
        return null;
    }

    /**
     * 判断配对设备列表是否为空
     */
    public boolean isMatchDevice() {
        boolean isMatch = false;
        List<MatchedDeviceInfo> mLists = getMatchedDeviceList();
        // Returns true only when no paired device is stored.
        if (mLists.isEmpty()) {
            isMatch = true;
        }

        return isMatch;
    }

    /**
     * 构建打印机类型
     */
    public List<Map<String, Object>> printerTypeList() {
        // Each builder creates a new list of maps with a "key" entry, used for storage and
        // matching, and a "value" entry, shown as the label.
        List<Map<String, Object>> mLists = new ArrayList<>();
        String[] printerTypeKey = {"TSC"};
        String[] printerTypeValue = {"标签"};
        Map<String, Object> printerTypeMap = null;
        for (int i = 0; i < printerTypeKey.length; i++) {
            printerTypeMap = new HashMap<>();
            printerTypeMap.put("key", printerTypeKey[i]);
            printerTypeMap.put("value", printerTypeValue[i]);
            mLists.add(printerTypeMap);
        }
        return mLists;
    }

    /**
     * 构建标签大小
     */

    public List<Map<String, Object>> printerSizeList() {
        List<Map<String, Object>> mLists = new ArrayList<>();
        // One size option only, so a size lookup always resolves to index 0.
        String[] printerSizeKey = {"60x40"};
        String[] printerSizeValue = {"60 x 40"};
        Map<String, Object> printerSizeMap = null;
        for (int i = 0; i < printerSizeKey.length; i++) {
            printerSizeMap = new HashMap<String, Object>();
            printerSizeMap.put("key", printerSizeKey[i]);
            printerSizeMap.put("value", printerSizeValue[i]);
            mLists.add(printerSizeMap);
        }
        return mLists;
    }

    /**
     * 构建标签间隙
     */

    public List<Map<String, Object>> printerGapList() {
        List<Map<String, Object>> mLists = new ArrayList<>();
        // Eleven gap options, 0 to 10, whose keys equal their labels.
        String[] printerGapKey = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        String[] printerGapValue = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        Map<String, Object> printerGapMap = null;
        for (int i = 0; i < printerGapKey.length; i++) {
            printerGapMap = new HashMap<>();
            printerGapMap.put("key", printerGapKey[i]);
            printerGapMap.put("value", printerGapValue[i]);
            mLists.add(printerGapMap);
        }
        return mLists;
    }

    /**
     * 构建打印浓度
     */

    public List<Map<String, Object>> printerConcentrationList() {
        List<Map<String, Object>> mLists = new ArrayList<>();
        // Sixteen concentration options, 0 to 15, whose keys equal their labels.
        String[] printerConcentrationKey = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
        String[] printerConcentrationValue = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
        Map<String, Object> printerConcentrationMap = null;
        for (int i = 0; i < printerConcentrationKey.length; i++) {
            printerConcentrationMap = new HashMap<>();
            printerConcentrationMap.put("key", printerConcentrationKey[i]);
            printerConcentrationMap.put("value", printerConcentrationValue[i]);
            mLists.add(printerConcentrationMap);
        }
        return mLists;
    }

    /**
     * 构建自动连接
     */

    public List<Map<String, Object>> printerAutoConnList() {
        List<Map<String, Object>> mLists = new ArrayList<>();
        // Key "0" is labelled off and key "1" on; the default auto-connect slot is "0".
        String[] printerAutoConnKey = {"0", "1"};
        String[] printerAutoConnValue = {"关闭", "开启"};
        Map<String, Object> printerAutoConnMap = null;
        for (int i = 0; i < printerAutoConnKey.length; i++) {
            printerAutoConnMap = new HashMap<>();
            printerAutoConnMap.put("key", printerAutoConnKey[i]);
            printerAutoConnMap.put("value", printerAutoConnValue[i]);
            mLists.add(printerAutoConnMap);
        }
        return mLists;
    }

    /**
     * 默认值
     */
    public List<Map<String, Object>> printerInitDefaultList() {
        List<Map<String, Object>> mLists = new ArrayList<Map<String, Object>>();
        // These five keys are written in slot order by setSPPrinterSetupKeysDefault.
        String[] printerInitDefaultKey = {"TSC", "60x40", "2", "8", "0"};
        String[] printerInitDefaultValue = {"标签", "60 X 40", "2", "8", "关闭"};
        Map<String, Object> printerInitDefaultMap = null;
        for (int i = 0; i < printerInitDefaultKey.length; i++) {
            printerInitDefaultMap = new HashMap<>();
            printerInitDefaultMap.put("key", printerInitDefaultKey[i]);
            printerInitDefaultMap.put("value", printerInitDefaultValue[i]);
            mLists.add(printerInitDefaultMap);
        }
        return mLists;
    }

    private void printerDataClear() {
        // Goes through the static hdPrinterUtils field rather than this.
        hdPrinterUtils.clear();
    }

    private void printerDataClear(String mac) {
        hdPrinterUtils.clear(mac);
    }

    private HDPrinterUtils put(String key, Object object) {
        if (object instanceof String) {
            // commit writes synchronously; each branch opens its own editor.
            sp.edit().putString(key, (String) object).commit();
        } else if (object instanceof Integer) {
            sp.edit().putInt(key, (Integer) object).commit();
        } else if (object instanceof Long) {
            sp.edit().putLong(key, (Long) object).commit();
        } else if (object instanceof Float) {
            sp.edit().putFloat(key, (Float) object).commit();
        } else if (object instanceof Boolean) {
            sp.edit().putBoolean(key, (Boolean) object).commit();
        }
        // Returns this so that calls can be chained.
        return this;
    }

    /**
     * 获取保存的数据
     *
     * @param key
     * @param object
     */
    private <T> T get(String key, Object object) {
        // The runtime type of the default picks the SharedPreferences getter; the cast to T is
        // unchecked, so a mismatched target type fails only where the caller uses the result.
        if (object instanceof String) {
            return (T) sp.getString(key, (String) object);
        } else if (object instanceof Float) {
            return (T) ((Float) sp.getFloat(key, (Float) object));
        } else if (object instanceof Integer) {
            return (T) ((Integer) sp.getInt(key, (Integer) object));
        } else if (object instanceof Long) {
            return (T) ((Long) sp.getLong(key, (Long) object));
        } else if (object instanceof Boolean) {
            return (T) ((Boolean) sp.getBoolean(key, (Boolean) object));
        }

        // A null default or an unsupported default type returns null without reading storage.
        return null;

    }

    private void clear() {
        // Erases every entry in the preferences file, including "printerKey".
        sp.edit().clear().commit();
    }

    private void clear(String key) {
        // Removes one entry by name; a missing name leaves the file unchanged.
        sp.edit().remove(key).commit();
    }


}
