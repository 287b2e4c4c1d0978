/*
 * Unrelated checks and helpers: string emptiness, phone number format, connectivity, hh:mm:ss
 * formatting and a password visibility toggle.
 */
package com.welleto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * 校验工具
 */
public class VerifyUtils {

    public static boolean isNull(String str) {
        // Besides null and empty, the literal text "null" also counts as empty.
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isCellPhone(String cellPhone) {
        // matches requires the whole string to match. For example, "13812345678" passes, while a
        // leading + or space fails.
        return cellPhone != null && cellPhone.matches("^1\\d{10}$");
    }

    /**
     * 是否有可用网络
     */
    public static boolean isHasNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 秒数转为 时:分:秒
     */
    public static String change(long second) {
        // Negative input is shown as 00:00:00.
        if (second < 0) {
            second = 0;
        }
        // For example, 3725 gives 01:02:05. Hours are not capped at 24, so 90000 gives 25:00:00.
        return String.format("%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * 勾选时显示密码，取消时隐藏密码
     */
    public static void initChea(final EditText editText, CheckBox checkBox) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                editText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Keeps the cursor at the end of the text after the display changes.
                editText.setSelection(editText.getText().length());
            }
        });
    }
}
