/*
 * Keeps the signed-in user's profile and the chosen car in a private preferences file named
 * accounts, through static typed getters and a put that picks the write method from the value's
 * runtime type. Savers such as putLoginInfo and putChooseCar split a bean into many keys, each
 * written and committed by its own put call. List values are stored as Gson JSON strings and
 * parsed back into typed lists. putChooseCar also replaces the car ID list kept by SPSettings and
 * may post an EventBus event. One static editor serves every write, and clear empties the whole
 * file.
 */
package com.welleto.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welleto.base.BaseApplication;
import com.welleto.bean.BleInfoBean;
import com.welleto.bean.CarBean;
import com.welleto.bean.CarIdBean;
import com.welleto.bean.ControlListBean;
import com.welleto.bean.LoginBean;
import com.welleto.bean.OrgBean;
import com.welleto.bean.PersonalInfoBean;
import com.welleto.bean.eventbus.EventBleConnectBean;
import com.welleto.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SPAccounts {

    public static final String KEY_USER_ID = "userId";
    public static final String KEY_APP_SID = "appSid";
    public static final String KEY_NICK_NAME = "nickName";
    public static final String KEY_NAME = "name";
    public static final String KEY_CELL_PHONE = "cellPhone";
    public static final String KEY_HEADER = "header";
    public static final String KEY_QQ = "qq";
    public static final String KEY_CAR_BRAND = "carBrand"; // 汽车品牌
    public static final String KEY_CAR_BRAND_ID = "carBrandId"; // 汽车品牌ID
    public static final String KEY_CAR_SERIES = "carSeries";
    public static final String KEY_CAR_SERIES_ID = "carSeriesId";
    public static final String KEY_CAR_TYPE = "carType";
    public static final String KEY_CAR_TYPE_ID = "carTypeId";
    public static final String KEY_CAR_LOGO = "carLogo";
    public static final String KEY_NEW_NOTIFY_TIME = "newNotifyTime";
    public static final String KEY_NEW_NOTIFY_TYPE = "newNotifyType";
    public static final String KEY_NEW_NOTIFY_CONTENT = "newNotifyContent";
    public static final String KEY_HOME_LAT = " homeLat";//家、公司地址位置
    public static final String KEY_HOME_LON = "homeLon";
    public static final String KEY_HOME_ADDR = "homeAddr";
    public static final String KEY_COMPANY_LAT = "companyLat";
    public static final String KEY_COMPANY_LON = "companyLon";
    public static final String KEY_COMPANY_ADDR = "companyAddr";
    public static final String KEY_LAT = "locationLat";
    public static final String KEY_LON = "locationLon";
    public static final String KEY_CLUB_STATUS = "clubStatus";//表示是否是车友会会员
    public static final String KEY_ORG_ID = "orgId";//组织ID
    public static final String KEY_HUAN_XIN = "huanxin";//用来记录登录用户的环信 ID
    public static final String KEY_CAR_ID = "carId";
    public static final String KEY_CAR_NUM = "carNum";
    public static final String KEY_CAR_DID = "carDId";
    //蓝牙车辆的MAC地址
    public static final String KEY_BLE_CAR_LIST = "bleCarList";
    public static final String KEY_BLE_MACADDR = "bleMacAddr";
    public static final String KEY_CAR_MAC = "carmac";
    public static final String KEY_OBD_TYPE = "obdType";
    public static final String KEY_OBD_OPERATE = "obdOperate";
    public static final String KEY_CAR_WHOLD = "carall";
    public static final String KEY_CAR_CONTROL_LIST = "controllist";
    private static final String FILE_SETTINGS = "accounts";
    /**
     * Opened when the class is first used, so BaseApplication's context must already exist by
     * then.
     */
    private static SharedPreferences sSharedPreference =
            BaseApplication.getContext().getSharedPreferences(FILE_SETTINGS, Context.MODE_PRIVATE);
    /**
     * One editor is shared by all writes; each put commits straight after setting its value.
     */
    private static SharedPreferences.Editor mEditor = sSharedPreference.edit();

    public static void put(String key, Object value) {
        // After a null, the key holds a String, so reading it with a non-string getter such as
        // getInt throws ClassCastException.
        if (value == null) {
            value = "";
        }

        // Values of any other type, such as Double, write nothing, but the commit below still
        // runs.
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

        // commit writes to disk synchronously on the calling thread before returning.
        mEditor.commit();
    }

    public static String getString(String key, String defaultValue) {
        // With a non-null default, a missing key never yields null.
        if (defaultValue == null) {
            defaultValue = "";
        }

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

    public static Map<String, ?> getAll() {
        return sSharedPreference.getAll();
    }

    public static void clear() {//清除用户信息
        // Removes every key in the accounts file, login and chosen car alike; the SPSettings file
        // is left as it is.
        mEditor.clear();
        mEditor.commit();
    }

    //个人信息登录后保存，轻量级存储使用
    public static void putLoginInfo(LoginBean loginBean) {
        // With no org, KEY_ORG_ID keeps whatever an earlier login stored.
        if (loginBean != null) {
            OrgBean org = loginBean.getOrg();
            if (org != null) {
                SPAccounts.put(KEY_ORG_ID, org.getId());
            }
            // Each field is committed on its own; a null field is stored as an empty string by
            // put.
            SPAccounts.put(KEY_USER_ID, loginBean.getId());
            SPAccounts.put(KEY_APP_SID, loginBean.getAppSid());
            SPAccounts.put(KEY_HUAN_XIN, loginBean.getHuanxin());
            SPAccounts.put(KEY_NICK_NAME, loginBean.getNickName());
            SPAccounts.put(KEY_CELL_PHONE, loginBean.getPhone());
            SPAccounts.put(KEY_HEADER, loginBean.getImgPath());
        }
    }

    //修改个人信息后，保存到本地数据
    public static void putPersonalInfo(PersonalInfoBean personalInfoBean) {
        if (personalInfoBean != null) {
            // KEY_NAME is written only here, and KEY_QQ is filled from the email field.
            SPAccounts.put(KEY_NAME, personalInfoBean.getName());
            SPAccounts.put(KEY_NICK_NAME, personalInfoBean.getNickName());
            SPAccounts.put(KEY_CELL_PHONE, personalInfoBean.getPhone());
            SPAccounts.put(KEY_HEADER, personalInfoBean.getImgPath());
            SPAccounts.put(KEY_QQ, personalInfoBean.getEmail());
            SPAccounts.put(KEY_CLUB_STATUS, personalInfoBean.getClubStatus());
        }
    }

    /**
     * 保存List
     */
    public static void setDataList(String tag, List<CarBean> datalist) {
        // A null list leaves the stored value untouched; an empty list is saved as "[]".
        if (null == datalist)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        put(tag, strJson);
    }

    /**
     * 获取List
     */
    public static List<CarBean> getDataList(String tag) {
        List<CarBean> datalist = new ArrayList<>();
        // A missing key gives an empty list rather than null.
        String strJson = sSharedPreference.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        // The TypeToken carries the element type, so Gson builds CarBean objects instead of
        // generic maps.
        datalist = gson.fromJson(strJson, new TypeToken<List<CarBean>>() {
        }.getType());
        return datalist;

    }

    /**
     * 选择车后
     */
    public static void putChooseCar(CarBean carBean) {
        if (carBean != null) {
            // Every key here overwrites the previous car's value, with an empty string wherever a
            // getter returns null.
            SPAccounts.put(KEY_CAR_ID, carBean.getId());
            SPAccounts.put(KEY_CAR_NUM, carBean.getCarNumber());
            SPAccounts.put(KEY_CAR_DID, carBean.getdId());
            SPAccounts.put(KEY_CAR_BRAND, carBean.getCpName());
            SPAccounts.put(KEY_CAR_BRAND_ID, carBean.getCpId());
            SPAccounts.put(KEY_CAR_SERIES, carBean.getCxName());
            SPAccounts.put(KEY_CAR_SERIES_ID, carBean.getCxId());
            // The SPSettings car ID list is replaced by a single entry holding the series ID from
            // getCxId and the plate number, so any earlier entries are dropped.
            CarIdBean mBean = new CarIdBean();
            // Appending an empty string converts each value to its text form.
            String carid = carBean.getCxId() + "";
            String carnum = carBean.getCarNumber() + "";
            mBean.setId(carid);
            mBean.setCarNum(carnum);
            List<CarIdBean> mList = new ArrayList<>();
            mList.add(mBean);
            SPSettings.setCarIDList(SPSettings.CAR_ID_LIST, mList);
            SPAccounts.put(KEY_CAR_TYPE, carBean.getCxgName());
            SPAccounts.put(KEY_CAR_TYPE_ID, carBean.getCxgId());
            SPAccounts.put(KEY_CAR_LOGO, carBean.getLogoPath());
            //存储蓝牙相关mac地址
            String mac = carBean.getBluetoothMac();
            if (!VerifyUtils.isNull(mac)) {
                String upStr = mac.toUpperCase();//转成大写
                // Example: "a1b2c3d4e5f6" is uppercased to "A1B2C3D4E5F6", the replace turns it
                // into "A1:B2:C3:D4:E5:F6:", and the substring drops the last colon to give
                // "A1:B2:C3:D4:E5:F6".
                String regEx = "(.{2})";
                upStr = upStr.replaceAll(regEx, "$1:");//每隔两个字符加‘：‘
                upStr = upStr.substring(0, upStr.length() - 1);//去掉末尾的‘:’
                SPAccounts.put(KEY_CAR_MAC, upStr);
            } else {
                // Storing an empty string keeps a previous car's MAC from remaining.
                SPAccounts.put(KEY_CAR_MAC, "");
            }
            CarBean.Device device = carBean.getDevice();
            // Without a device both OBD keys are blanked for the same reason.
            if (device != null) {
                SPAccounts.put(KEY_OBD_TYPE, device.getCategoryId());
                SPAccounts.put(KEY_OBD_OPERATE, device.getController());
            } else {
                SPAccounts.put(KEY_OBD_TYPE, "");
                SPAccounts.put(KEY_OBD_OPERATE, "");
            }

            // Reads back the type just stored; the event with null values and -1 is posted only
            // for that type when this car has no MAC.
            if (SPAccounts.getString(SPAccounts.KEY_OBD_TYPE, "").equals("Y-OBD") && VerifyUtils.isNull(mac)) {//发送mac为空的事件 告诉设备界面没有mac
                EventBus.getDefault().post(new EventBleConnectBean(null, null, -1));
            }
        }
    }

    /**
     * 选择蓝牙mac地址车后保存
     *
     * @param bleInfoBean
     */
    public static void putBleKey(BleInfoBean bleInfoBean) {
        // Only the plate, device ID and MAC are overwritten; the other car keys from putChooseCar
        // keep their values.
        if (bleInfoBean != null) {
            SPAccounts.put(KEY_CAR_NUM, bleInfoBean.getCarNumber());
            SPAccounts.put(KEY_CAR_DID, bleInfoBean.getdId());
            SPAccounts.put(KEY_BLE_MACADDR, bleInfoBean.getBleMacAddr());
        }
    }

    /**
     * 设备控制列表
     */
    public static void setControlList(String tag, List<ControlListBean> datalist) {

        // A null list is ignored and the stored value stays as it was.
        if (null == datalist)
            return;
        Gson gson = new Gson();
        //转换成json数据，再保存
        String strJson = gson.toJson(datalist);
        put(tag, strJson);
    }

    /**
     * A missing key returns an empty list; otherwise the stored JSON is parsed into
     * ControlListBean objects.
     */
    public static List<ControlListBean> getControlList(String tag) {
        List<ControlListBean> datalist = new ArrayList<>();
        String strJson = sSharedPreference.getString(tag, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<ControlListBean>>() {
        }.getType());
        return datalist;
    }

}
