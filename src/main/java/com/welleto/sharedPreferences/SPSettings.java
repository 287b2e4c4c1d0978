/*
 * Holds app-wide flags, settings and several bean lists in a private preferences file named
 * settings, separate from the accounts file SPAccounts uses. Scalar values go through a put that
 * picks the write method from the value's type. Each list is serialised to a Gson JSON string
 * under a caller-given tag and parsed back into a typed list, with an empty list when nothing is
 * stored. One static editor serves every write and commits after each one. SPAccounts.putChooseCar
 * writes the CAR_ID_LIST entry here, and clearAll empties only this file, so the accounts data
 * survives it.
 */
package com.welleto.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welleto.base.BaseApplication;
import com.welleto.bean.BleAndPsdBean;
import com.welleto.bean.BleMacBean;
import com.welleto.bean.CarIdBean;
import com.welleto.bean.PsdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPSettings {
    public static final String KEY_HINT_UPDATE_TIME_Millis = "hintUpdateTimeMillis";
    public static final String KEY_SIGN_TIME = "signTime";

    public static final String KEY_COUNT_DOWN = "countDown";// 专享享币详情分享

    public static final String KEY_MORE_FUNCTION = "moreFunction";// 记录是否隐藏更多功能总开关

    public static final String NO_SELF_PSD_TEST= "NOseletest";//记录不使用自助检测全局会话

    public static final String KEY_OBD_GUIDE = "guide";//进入OBD新手引导
    public static final String KEY_OBD_GUIDE_TWO = "guide2";//进入OBD新手引导第二次
    public static final String KEY_OBD_LC = "licheng";//进入OBD新手引导--里程
    public static final String KEY_OBD_YL = "youliang";//进入OBD新手引导--油量
    public static final String KEY_OBD_GM = "guangmeng";//进入OBD新手引导--光盟

    public static final String KEY_ACCOUNTS = "accounts"; //密码用

    public static final String PSD_TEST = "typepsd";// 来记录是否展示道路自助检测01码选择弹框
    public static final String BLE_NO_OFF = "blenooff";//来记录是否显示自动关闭蓝牙计时icarnoff
    public static final String PSD_NO_OFF = "psdnooff";//来记录是否显示自动关闭设备计时icarpsdnoff

    /**
     * Written by SPAccounts.putChooseCar as a one-element list of CarIdBean.
     */
    public static final String CAR_ID_LIST = "CarIDList";//存入车辆ID

    //说明 用于控制开启全车锁定功能对话框 是否弹出
    public static final String RZ_SHOW_PSD = "RZ_SHOW_PSD";
    //key 类别前缀
    public static final String KEY_PASSWORD = "password";//蓝牙地址-密码对

    /*存储相关的常量*/
    private static final String FILE_SETTINGS = "settings";
    /**
     * Loaded when the class is first used, so the application context must exist by then.
     */
    private static SharedPreferences sSharedPreference =
            BaseApplication.getContext().getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
    private static SharedPreferences.Editor mEditor = sSharedPreference.edit();

    public static void put(String key, Object value) {
        // Null turns into an empty string, so the key then holds a String whatever type it held
        // before.
        if (value == null) {
            value = "";
        }
        // Values of other types, such as Double, are skipped, though the commit still runs.
        if (value instanceof String) {
            mEditor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            mEditor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            mEditor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            mEditor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            mEditor.putLong(key, (Long) value);
        }
        // The synchronous commit after each put makes callers wait for the disk write.
        mEditor.commit();
    }

    public static String getString(String key, String defaultValue) {
        if (defaultValue == null) {
            defaultValue = "";
        }
        // With a non-null default, a missing key returns that default, never null.
        return sSharedPreference.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return sSharedPreference.getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return sSharedPreference.getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return sSharedPreference.getFloat(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return sSharedPreference.getLong(key, defaultValue);
    }

    public static void setDataList(String tag, List<HashMap<String, Object>> datalist) {

        // A null list leaves the stored entry unchanged.
        if (null == datalist)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        put(tag, strJson);
    }

    public static List<HashMap<String, Object>> getDataList(String tag) {
        List<HashMap<String, Object>> datalist = new ArrayList<>();
        String strJson = sSharedPreference.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // Values typed Object come back as Gson's default types, so a number saved as 5 reads back
        // as the Double 5.0.
        datalist = gson.fromJson(strJson, new TypeToken<List<HashMap<String, Object>>>() {
        }.getType());
        return datalist;
    }

    public static Map<String, ?> getAll() {
        return sSharedPreference.getAll();
    }


    public static void clearAll() {
        // Empties the whole settings file, including every stored list and flag.
        mEditor.clear();
        mEditor.commit();
    }

    /**
     * 车辆ID和MAC地址对应
     *
     * @param tag
     */
    public static void setBleMacList(String tag, List<BleMacBean> datalist) {

        // A null list is ignored; an empty list is saved as "[]" and reads back as an empty list.
        if (null == datalist)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        put(tag, strJson);
    }

    public static List<BleMacBean> getBleMacList(String tag) {
        List<BleMacBean> datalist = new ArrayList<>();
        // With no stored entry a fresh empty list is returned.
        String strJson = sSharedPreference.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<BleMacBean>>() {
        }.getType());
        return datalist;
    }

    public static void setCarIDList(String tag, List<CarIdBean> datalist) {

        // The whole list under tag is replaced, so appending means reading, adding and writing the
        // list back.
        if (null == datalist)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        put(tag, strJson);
    }

    public static List<CarIdBean> getCarIDList(String tag) {
        List<CarIdBean> datalist = new ArrayList<>();
        String strJson = sSharedPreference.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<CarIdBean>>() {
        }.getType());
        return datalist;
    }

    //保存蓝牙地址和密码对
    public static void setBleAndpsdList(String tag, List<BleAndPsdBean> datalist) {

        // A null list is skipped; any other list replaces what was stored under tag.
        if (null == datalist)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        put(tag, strJson);
    }

    //    获取蓝牙地址和密码对
    public static List<BleAndPsdBean> getBleAndpsdList(String tag) {
        List<BleAndPsdBean> datalist = new ArrayList<>();
        String strJson = sSharedPreference.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<BleAndPsdBean>>() {
        }.getType());
        return datalist;
    }
    //    获取密码code
    public static List<PsdBean> getpsdList(String tag) {
        List<PsdBean> datalist = new ArrayList<>();
        String strJson = sSharedPreference.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // The TypeToken gives PsdBean as the element type, so the tag must hold JSON whose fields
        // match PsdBean.
        datalist = gson.fromJson(strJson, new TypeToken<List<PsdBean>>() {
        }.getType());
        return datalist;
    }
    public static void setpsdList(String tag, List<PsdBean> datalist) {

        // A null list is ignored here as well.
        if (null == datalist)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        put(tag, strJson);
    }
}
