/*
 * Static helpers shared by the app's screens. They read loosely typed maps as strings or lists,
 * decode JSON, copy lists, check input against regular expressions, compare yyyy-MM-dd date
 * strings, format numbers, and build intents, URIs, bitmaps and grid layouts. getO is the
 * null-tolerant reader that setSpanCount and both getStringId overloads rely on. contrastDate and
 * compareDate get their day counts from differentDaysByMillisecond, setAmount hands off to
 * formatThousands, and both month helpers zero-pad through transferFormat. The only shared mutable
 * state is lastClickTime, which filter reads and rewrites, and the single mInputFilter instance
 * that setDefaultTwoLines attaches to edit texts.
 */
package com.zx.imoa.Utils.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpStreamCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * Every member is static and the class keeps no per-instance state, so callers use it without
 * creating an instance.
 */
public class CommonUtils {
    //下面是进行判断获取值可以对没有传的时候null进行处理的方法
    public static String getO(Map<String, Object> para, String key) {
        // The result is never null. A null map, a missing key, a null value, or a value equal to
        // the literal string "null" all give "". Any other value gives its toString(), so an
        // Integer 5 comes back as "5".
        String value = "";
        if (para == null) {
            return "";
        }
        if (!para.containsKey(key)) {
            return "";
        }
        Object temp = para.get(key);
        if (temp == null || temp.equals("null")) {
            value = "";
        } else {
            value = temp.toString();
        }

        return value;
    }

    /**
     * 点击俩次时间
     */
    private static long lastClickTime;
    // 点击时间间隔
    public static final long INTERVAL = 2000;

    /**
     * Returns null for a null map, a missing key or a null value. The cast to List is checked only
     * against the raw List type at run time, so a List whose elements are not maps still passes.
     * Any exception, such as a ClassCastException for a non-list value, also yields null.
     */
    public static List<Map<String, Object>> getList(Map<String, Object> para, String key) {
        List<Map<String, Object>> liste = null;
        try {
            if (para == null) {
                return null;
            }
            if (!para.containsKey(key)) {
                return null;
            }
            Object temp = para.get(key);
            if (temp == null) {
                liste = null;
            } else {
                liste = (List<Map<String, Object>>) temp;
            }
        } catch (Exception e) {
            liste = null;
        }
        return liste;
    }

    public static <T> T handleMsg(String jsonStr, Class<T> clazz) {
        // A new mapper is configured on each call. Disabling FAIL_ON_UNKNOWN_PROPERTIES lets JSON
        // fields with no matching property in clazz be skipped instead of failing the parse.
        org.codehaus.jackson.map.ObjectMapper mapper = new org.codehaus.jackson.map.ObjectMapper();
        mapper.disable(org.codehaus.jackson.map.DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.configure(org.codehaus.jackson.map.SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS,
                false);
        try {
            // Any parse or mapping error is printed and the method returns null, so callers must
            // check for null.
            return mapper.readValue(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取屏幕的宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Delegates unchanged to ScreenUtils.
        return ScreenUtils.getScreenWidth(context);
    }

    /**
     * 获取屏幕的高度
     *
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    /**
     * 文字下划线
     *
     * @param s
     * @return
     */
    public static SpannableString setUnderLine(String s) {
        SpannableString spanString = new SpannableString(s);
        UnderlineSpan span = new UnderlineSpan();
        // The span runs from 0 to the full length, so every character is underlined.
        spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * 设置防止双击的类方法
     *
     * @return
     */
    public static boolean filter() {
        // Returns true when this call follows the previously recorded time within INTERVAL (2000
        // ms), meaning the click should be ignored. A true result also resets lastClickTime to 0,
        // so the very next call passes again. Trace: calls at 10000 ms, 11000 ms and 11500 ms give
        // false, true and then false, because 11500 − 0 exceeds 2000.
        long time = System.currentTimeMillis();
        if (time - lastClickTime > INTERVAL) {
            lastClickTime = time;
            return false;
        }
        lastClickTime = 0;
        return true;
    }

    // 是否为空
    public static boolean isEmpty(String str) {
        // Whitespace-only strings count as empty, because the check trims first.
        return str == null || str.trim().equals("") || str.trim().length() == 0;
    }

    /**
     * 清除文件缓存
     */
    public static void clearFileCache() {
        FileUtils.clearFileCache();
    }

    /**
     * 获取当前的缓存文件的大小
     *
     * @return
     */
    public static String getCacheSize() {
        // Sums the sizes under the directory given by FileUtils.getSDCardAddress and formats the
        // total as display text.
        String size = FileUtils.formatFileSize(FileUtils.getDirSizes(new File(FileUtils.getSDCardAddress())));
        return size;
    }

    /**
     * 隐藏软键盘
     *
     * @param
     */

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies the window token whose soft keyboard is closed. Flag 0 hides it
        // whatever way it was shown.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static GridLayoutManager setSpanCount(Context context, GridLayoutManager layoutManager, int number, final List<Map<String, Object>> filterItems) {
        // The passed-in layoutManager is replaced by a new instance with number columns, so the
        // caller's object is never configured.
        layoutManager = new GridLayoutManager(context, number);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Column width follows the length of the item's "value_meaning" text: up to 5
                // characters takes 1 column, 6 to 13 takes 2, and 14 or more takes 3. For example,
                // an 8-character label spans 2 columns.
                String columnStr = getO(filterItems.get(position), "value_meaning");
                if (columnStr.length() > 5 && columnStr.length() < 14) {
                    return 2;
                } else if (columnStr.length() >= 14) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        return layoutManager;
    }

    public static GridLayoutManager setSpanNumber(Context context, GridLayoutManager layoutManager, int spanCount, final List<String> filterItems) {
        // As in setSpanCount, the argument is replaced by a new manager, here with spanCount
        // columns.
        layoutManager = new GridLayoutManager(context, spanCount);
        //设置RecyclerView 的布局管理器
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //根据不同的条件计算位置，返回真实占用的列数
                String columnStr = filterItems.get(position);
                // Widths step up with length: more than 20 characters takes 5 columns, 15–20 takes
                // 4, 10–14 takes 3, 5–9 takes 2, and shorter takes 1. A 12-character string
                // therefore takes 3 columns.
                if (columnStr.length() > 20) {
                    return 5;
                } else if (columnStr.length() >= 15) {
                    return 4;
                } else if (columnStr.length() >= 10) {
                    return 3;
                } else if (columnStr.length() >= 5) {
                    return 2;
                } else
                    return 1;
            }
        });
        return layoutManager;
    }

    /***
     * 获取listMap的浅拷贝
     * @param globalListMap
     * @return
     */
    public static List<Map<String, Object>> getNewListMap(List<Map<String, Object>> globalListMap) {
        // Only the list is new. Each map in it is the same object as in the source, so editing a
        // map changes both lists.
        List<Map<String, Object>> newListMap = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < globalListMap.size(); i++) {
            newListMap.add(globalListMap.get(i));
        }
        return newListMap;
    }

    /***
     * 获取list的浅拷贝
     * @param globalList
     * @return
     */
    public static List<String> getNewList(List<String> globalList) {
        List<String> newList = new ArrayList<String>();
        for (int i = 0; i < globalList.size(); i++) {
            newList.add(globalList.get(i));
        }
        return newList;
    }

    /**
     * 获取Map的浅拷贝
     *
     * @param globalMap
     * @return
     */
    public static Map<String, Object> getNewMap(Map<String, Object> globalMap) {
        Map<String, Object> newMap = new HashMap<String, Object>();
        // Keys and values are shared with the source map; only the outer map is new.
        newMap.putAll(globalMap);
        return newMap;
    }

    /**
     * 深拷贝List
     *
     * @param sourceList
     * @param <E>
     * @return
     */
    public static <E> List<E> deepCopy(List<E> sourceList) {
        try {
            // Builds the copy by writing the whole list through Java serialization and reading it
            // back. The list and every element must therefore be Serializable.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(sourceList);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos
                    .toByteArray());
            ObjectInputStream is = new ObjectInputStream(bis);
            List<E> destList = (List<E>) is.readObject();

            return destList;
        } catch (Exception e) {
            // Any failure, such as a non-serializable element, is printed and turned into an empty
            // list rather than thrown.
            e.printStackTrace();
            return new ArrayList<E>();
        }

    }

    /**
     * 校验身份证正则表达式
     *
     * @param idCard
     * @return
     */
    public static boolean idCardNumber(String idCard) {
        // Accepts exactly 18 characters: 17 digits followed by a digit, X or x. Only the format is
        // checked.
        String reg = "^\\d{17}([0-9]|X|x)$";
        return isCorrect(reg, idCard);
    }

    /**
     * @param reg  正则表达式
     * @param data 目标数据
     * @return
     */
    public static boolean isCorrect(String reg, String data) {
        // The pattern is compiled on every call, and matches() requires the whole of data to
        // match, not just a part of it.
        Pattern pattern = Pattern.compile(reg);
        boolean dataFlag = pattern.matcher(data).matches();
        return dataFlag;
    }

    /**
     * 特殊字符过滤
     *
     * @return
     */
    public static boolean isSpecialChar(String str) {
        boolean flag = false;
        // find() succeeds if any single character from the class appears anywhere. The class
        // includes the space, the underscore, ASCII punctuation and full-width punctuation, and a
        // newline, carriage return or tab also matches.
        String regex = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]" +
                "|\n|\r|\t";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        flag = m.find();
        return flag;

    }

    //不允许输入文字
    public static boolean isContainWord(String str) {
        // Compares the byte count in the platform default charset (UTF-8 on Android) with the char
        // count. Any character that encodes to more than one byte, such as a Chinese character,
        // makes them differ and gives true.
        return str.getBytes().length != str.length();
    }

    public static String idInto(String adnum) {
        // Keeps the last four characters and masks the rest with stars, taken from a 36-star
        // template. For example, "1234567890" becomes "******7890". The input must be at most 40
        // characters for the substring to fit, and inputs of four or fewer characters are returned
        // unchanged.
        if (adnum.length() > 4) {
            String str1 = adnum.substring(adnum.length() - 4, adnum.length());
            String pwFormat = "************************************";
            adnum = pwFormat.substring(0, adnum.length() - 4) + str1;
        }
        return adnum;
    }

    /**
     * 不能输入换行符
     */
    public static InputFilter mInputFilter = new InputFilter() {
        // Returning a string replaces the inserted text, so a typed or pasted "\n" is dropped.
        // Because the result is a plain String, any spans on the inserted text are not kept.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String speChat = "\n";
            String sourceStr = source.toString().replace(speChat, "");
            return sourceStr;

        }
    };

    public static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;

        if (DeviceInfoHelper.getDeviceSDK() >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            uri = Uri.fromFile(file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static Intent getInstallApkFile(Context context, File apkFile) {
        if (context == null || apkFile == null) {
            throw new NullPointerException();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (DeviceInfoHelper.getDeviceSDK() >= 24) { //判读版本是否在7.0以上
            // On Android 7.0 and above the APK is shared as a content URI with a read grant. The
            // authority string must match a FileProvider the app declares, or getUriForFile
            // throws.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, "com.zx.imoa.fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        }
        return intent;
    }

    public static Bitmap getBitmap(Context context, int resId, int widthSize, int heightSize) {
        Bitmap drawBitmap;
        // Above Lollipop, the drawable (which may be a vector) is drawn into a new ARGB_8888
        // bitmap of exactly widthSize by heightSize. On older versions the resource is decoded
        // as-is, and the size arguments are ignored.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Drawable vectorDrawable = context.getDrawable(resId);
            drawBitmap = Bitmap.createBitmap(widthSize, heightSize,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(drawBitmap);
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
        } else {
            Resources res = context.getResources();
            drawBitmap = BitmapFactory.decodeResource(res, resId);
        }

        return drawBitmap;
    }

    //获取天数差  两个日期端的天数
    public static int differentDaysByMillisecond(Date date1, Date date2) {
        // Integer division truncates toward zero, so 36 hours counts as 1 day. The result is
        // negative when date2 is earlier than date1.
        int days = (int) ((date2.getTime() - date1.getTime()) / (1000 * 60 * 60 * 24));
        return days;
    }

    //根据年月 获取本月的天数
    public static int getDaysByYearMonth(int year, int month) {
        // month is 1-based here and converted to Calendar's 0-based MONTH. Rolling DATE back from
        // day 1 wraps to the last day of the same month without changing the month. For example,
        // month 2 of a leap year gives 29.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    //两个日期相差的天数是否超过maxDays
    public static boolean contrastDate(int maxDays, String sdate, String edate) {
        boolean burg = false;
        int days = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = null;
        Date endDate = null;
        try {
            // If either string fails to parse, the exception is printed and days stays 0, so the
            // method returns false.
            beginDate = format.parse(sdate);
            endDate = format.parse(edate);
            days = differentDaysByMillisecond(beginDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The absolute value makes the order of the two dates irrelevant. With maxDays 30, a
        // 31-day gap gives true and a 30-day gap gives false.
        if (Math.abs(days) > maxDays) {
            burg = true;
        }
        return burg;
    }

    //比较两个日期大小 前<后返回true
    public static boolean comperDate(String sDate1, String sDate2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = sdf.parse(sDate1);
            Date dt2 = sdf.parse(sDate2);
            // before() is strict, so equal dates return false. A parse failure also returns false.
            if (dt1.before(dt2)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    //判断是否为中文
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Compares the locale's language code, so any Chinese locale, whatever its region, yields
        // true.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * 验证保留两位小数
     */
    public static boolean isOnlyPointNumber(String sumNumber) {
        // Requires one or more digits, an optional dot, then at most two digits. "12", "12." and
        // "12.34" match; ".5" and "1.234" do not.
        String regExp = "^\\d+\\.?\\d{0,2}$";
        boolean result = Pattern.compile(regExp).matcher(sumNumber).matches();
        return result;
    }

    /**
     * 分割字符串去重新组装
     */
    public static String threeClear(Object[] strs, String symbol) {
        // Removes duplicates using equals(), keeping the first occurrence in its original order.
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < strs.length; i++) {
            if (!list.contains(strs[i])) {
                list.add(strs[i]);
            }
        }
        String first = "";
        // Prefixes every element with symbol, then drops one leading character. Only a
        // one-character symbol is therefore fully removed. For example, ["a","b","a"] with ","
        // gives "a,b".
        for (int j = 0; j < list.size(); j++) {
            first += (symbol + list.get(j));
        }
        if (first.length() > 0) {
            first = first.substring(1);
        }
        return first;
    }


    //比较两个日期大小 前>后返回true
    public static boolean compareDate(String sDate1, String sDate2) {
        int days = 0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = null;
        Date endDate = null;
        try {
            beginDate = format.parse(sDate1);
            endDate = format.parse(sDate2);
            days = differentDaysByMillisecond(beginDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // days is end minus start, so a negative value means sDate1 is at least one whole day
        // after sDate2. Equal dates and parse failures both return false.
        if (days < 0) {
            return true;
        } else {
            return false;
        }

    }
    //根据key，获取list里的id，供提交使用

    /**
     * @param list
     * @param key  id_key
     * @return
     */
    public static String getStringId(List<Map<String, Object>> list, String key) {
        // Joins the getO value of key from each map with commas, e.g. maps holding 3 and 7 give
        // "3,7". An empty list returns "". Maps lacking the key add empty entries, so two such
        // maps give ",".
        String id = "";
        Map<String, Object> map;
        for (int i = 0; i < list.size(); i++) {
            map = list.get(i);
            id += ("," + getO(map, key));
        }
        if ("".equals(id)) {
            return "";
        }
        return id.substring(1);
    }

    //根据key，获取list里的id，供提交使用
    public static String getStringId(List<Map<String, Object>> list, String key, String select) {
        String id = "";
        Map<String, Object> map;
        for (int i = 0; i < list.size(); i++) {
            map = list.get(i);
            // A map is included only when its select value equals the String "1". An Integer 1
            // does not match, because the comparison is String.equals.
            if ("1".equals(map.get(select))) {
                id += ("," + getO(map, key));
            }
        }
        if ("".equals(id)) {
            return "";
        }
        return id.substring(1);
    }
    //File文件预览

    public static void previewFile(final Context context, final String sysName, String imgUrl) {//填充HTTP请求参数
        // The local file name is everything after the last "/" in imgUrl.
        final String fileName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

        // 拿到该文件的路径 String
        String fileURL = FileUtils.getFileURL(fileName);

        //本地已有该文件则直接打开，否则先下载
        if (fileURL != null) {
            // A non-null path from getFileURL means a local copy exists, so it is opened without a
            // network request.
            FileUtils.getIntentForOpenFile(context, new File(fileURL));
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("img_url", imgUrl);
            params.put("sys_name", sysName);
            HttpUtils httpUtils = new HttpUtils(context);
            // The download runs asynchronously. The stream is saved under the same file name, and
            // only then is the saved file opened.
            httpUtils.asyncDownloadFile(context, params, new HttpStreamCallbackImpl() {
                @Override
                public void onSuccess(InputStream result) {
                    String path = FileUtils.saveFile(result, fileName);
                    // 根据返回的Path 先去打开相应的文件
                    FileUtils.getIntentForOpenFile(context, new File(path));
                }
            });
        }
    }


    public static void showInputKeyboard(Context context, View view) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT. The view should be able to take focus for
        // the keyboard to appear.
        imm.showSoftInput(view, 1);
    }

    public static boolean stringFilter(String str) throws PatternSyntaxException {
        boolean flag = false;
        // 只允许字母和数字，且两者都必须包含，长度6到16位
        String regEx="^(?=.*[a-zA-Z])(?=.*[0-9])[a-zA-Z0-9]{6,16}$";
        // The two lookaheads require at least one letter and at least one digit. The character
        // class then limits the whole string to 6–16 ASCII letters and digits, so "abc123" passes
        // and "abcdef" fails.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        flag = m.matches();
        return flag;

    }

    /**
     * 获取起始月   传递时间加起始时间的格式（2012-08-01）
     *
     * @param dateReceivedStr
     * @return
     */
    public static String getBeginMonthStr(String dateReceivedStr) {
        // Returns the first day of the parsed date's month in yyyy-MM-dd form. It produces the
        // same result as getCustomerMonthStr.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dateReceived = null;
        try {
            dateReceived = df.parse(dateReceivedStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(dateReceived);

        String beginMonStr = fromCalendar.get(Calendar.YEAR) + "-";
        int month = fromCalendar.get(Calendar.MONTH);

        // Calendar.MONTH is zero-based, so it is shifted to 1–12 before padding.
        month++;

        beginMonStr += transferFormat(month);
        beginMonStr += "-01";
        return beginMonStr;
    }

    /**
     * 传递时间转换周期
     *
     * @param dateReceivedStr
     * @return
     */
    public static String getCustomerMonthStr(String dateReceivedStr) {
        // The parsed date is reduced to the first day of its month, with the month zero-padded
        // through transferFormat.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date dateReceived = null;
        try {
            dateReceived = df.parse(dateReceivedStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(dateReceived);

        String beginMonStr = fromCalendar.get(Calendar.YEAR) + "-";
        // MONTH is zero-based, so one is added to it and "2012-08-15" gives "2012-08-01".
        beginMonStr += transferFormat(fromCalendar.get(Calendar.MONTH) + 1);
        beginMonStr += "-01";
        return beginMonStr;
    }


    private static String transferFormat(int month) {
        // Pads single-digit months to two characters, so 8 becomes "08" and 11 stays "11".
        if (month < 10) {
            return "0" + month;
        }
        return month + "";
    }
    //list的点值转换为列表数据


    public static List<String> translateList(List<Map<String, Object>> list) {
        List<String> strs = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            // Concatenating with "" turns a missing or null "value_meaning" into the text "null".
            String value = list.get(i).get("value_meaning") + "";
            strs.add(value);
        }
        return strs;
    }

    /**
     * list的点值转换为列表数据
     *
     * @param list
     * @param tv   如果为null，则没有
     * @param key
     * @param isDefaultKey
     * @return
     */

    public static List<String> translateList_Param(List<Map<String, Object>> list,
                                                   TextView tv, String key, String isDefaultKey) {
        List<String> strs = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, Object> value = list.get(i);
            // A missing display value becomes the string "null" in the list.
            String show = value.get(key) + "";
            strs.add(show);
            int flag = 0;
            if (isDefaultKey != null) {
                // The default marker is parsed as an integer. A missing value becomes "null" and
                // makes Integer.valueOf throw NumberFormatException.
                flag = Integer.valueOf(value.get(isDefaultKey) + "");
            }
            // Every entry flagged 1 writes into tv, so when several are flagged the last one's
            // text stays.
            if (flag == 1 && tv != null) {
                tv.setText(show);
            }
        }
        return strs;
    }

    //处理金额
    public static String setAmount(String amount) {
        // Only the exact empty string maps to "0.00". Anything else goes through formatThousands,
        // e.g. "1234567.5" becomes "1,234,567.50".
        if ("".equals(amount)) {
            return "0.00";
        }
        return formatThousands(amount);
    }

    //格式化两位小数
    public static String formatTwoDecimals(String number){
        // Always two decimals with at least one integer digit, so "0.5" gives "0.50".
        // DecimalFormat rounds HALF_EVEN and uses the default locale's symbols.
        DecimalFormat df = new DecimalFormat("#0.00");
        System.out.println( df.format(new BigDecimal(number)));
        return df.format(new BigDecimal(number));
    }
    //格式化为整数
    public static String formatInteger(String number){
        // No fraction digits, rounded HALF_EVEN, so "2.5" gives "2" and "3.5" gives "4".
        DecimalFormat df = new DecimalFormat("#");
        System.out.println( df.format(new BigDecimal(number)));
        return df.format(new BigDecimal(number));
    }
    //格式化最多两位小数
    public static String formatUpToTwoDecimals(String number){
        // Trailing zeros are dropped and rounding is HALF_EVEN, so "1.50" gives "1.5" and "3.456"
        // gives "3.46".
        DecimalFormat df = new DecimalFormat("#.##");
        System.out.println( df.format(new BigDecimal(number)));
        return df.format(new BigDecimal(number));
    }

    //格式化最多一位小数
    public static String formatUpToOneDecimal(String number){
        // Keeps at most one decimal with HALF_EVEN rounding on the exact BigDecimal value, so
        // "2.25" gives "2.2".
        DecimalFormat df = new DecimalFormat("#.#");
        System.out.println( df.format(new BigDecimal(number)));
        return df.format(new BigDecimal(number));
    }
    //格式化两位小数含千位分隔符
    public static String formatThousands(String number){
        /**
         * 不带逗号0.00
         * 带逗号"###,##0.00"
         */
        String pattern = "###,##0.00";
        // The empty string is returned as-is. Any other non-numeric text makes the BigDecimal
        // constructor throw NumberFormatException.
        if("".equals(number)){
            return "";
        }
            // Groups thousands with commas and always shows two decimals, e.g. "1234.5" gives
            // "1,234.50". The separators follow the default locale.
            DecimalFormat df= new DecimalFormat(pattern);
            return df.format(new BigDecimal(number));


    }

    public static double getDouble(String numbers) {
        double result = 0.0;
        // The empty string maps to 0.0. Other text is parsed by Double.valueOf, which throws
        // NumberFormatException on malformed input.
        if ("".equals(numbers)) {
            result = 0.0;
        } else {
            result = Double.valueOf(numbers);

        }
        return result;

    }

    public static String get4BankNumber(String bankNumber) {
        // Adds a space after each run of four digits unless that run ends the string. "1234567890"
        // becomes "1234 5678 90", and "12345678" becomes "1234 5678".
        return bankNumber.replaceAll("\\d{4}(?!$)", "$0 ");
    }

    /**
     * Missing, null and "null" values give "", as in getO. Other values are parsed as doubles and
     * shown with exactly two decimals.
     */
    public static String getDouble(Map<String, Object> para, String key) {
        String value = "";
        if (para == null) {
            return "";
        }
        if (!para.containsKey(key)) {
            return "";
        }
        Object temp = para.get(key);
        if (temp == null || temp.equals("null")) {
            value = "";
        } else {
            //类型转换
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            double i = Double.valueOf(temp.toString());
            value = decimalFormat.format(i);
        }
        return value;
    }

    public static void setVibrator(Context context) {
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Service.VIBRATOR_SERVICE);
        // Both branches vibrate for 50 ms. From API 26, the one-shot effect also sets the
        // amplitude to 10 on the platform's 1–255 scale.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, 10));
        } else {
            vibrator.vibrate(50);
        }
    }

    //设置输入框默认两行的高度，并禁止输入换行符
    public static void setDefaultTwoLines(Context context, EditText et, int lineHIDE) {
        // The cast requires the EditText to sit in a LinearLayout; other parent layout params
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et.getLayoutParams();
        // The extra height is 2 × (9.6 + (7 − lineHIDE) × 1.6) dp added to one line height.
        // lineHIDE 7 adds 19.2 dp, and lineHIDE 5 adds 25.6 dp.
        layoutParams.height = et.getLineHeight() + DisplayUtils.dip2px(context, 2 * (9.6f + (7 - lineHIDE) * 1.6f));
        et.setLayoutParams(layoutParams);
        // Keeps only the first existing filter and appends the newline filter; an EditText with no
        // filters gets only the newline filter.
        InputFilter[] filters = et.getFilters();
        et.setFilters(filters.length > 0 ? new InputFilter[]{filters[0], mInputFilter} : new InputFilter[]{mInputFilter});
    }

    // 对数据格式化，加千位符 小数点位数
    public static String getFormat(String value) {
        String valueFormat = "";
        try {
            // Null and empty input both give "", as does any exception from parsing or formatting.
            if (value == null || "".equals(value)) {
                return "";
            }
            BigDecimal bd = new BigDecimal(value);
            // NumberFormat uses the default locale, groups thousands and keeps at most three
            // fraction digits. In an English locale, "1234567.8912" gives "1,234,567.891".
            valueFormat = NumberFormat.getInstance().format(
                    bd.doubleValue());
        } catch (Exception e) {
            return "";
        }
        return valueFormat;
    }
}
