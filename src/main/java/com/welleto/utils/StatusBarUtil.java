/*
 * Window helpers for a transparent status bar. immersive lets content draw under it, darkMode
 * switches its icons to dark, and setPaddingSmart pushes a header view below it. Each call ORs
 * flags into the current system UI visibility, so they combine in any order.
 */
package com.welleto.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusBarUtil {

    /**
     * 内容延伸到透明的状态栏下
     */
    public static void immersive(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
        // FLAG_TRANSLUCENT_STATUS is cleared.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lays content out under the status bar. LAYOUT_STABLE keeps the insets
        // steady while the system bars show and hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏图标改为深色
     */
    public static void darkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 给 view 顶部加上状态栏的高度，固定高度的 view 同时加高
     */
    public static void setPaddingSmart(Activity activity, View view) {
        if (view == null) {
            return;
        }
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows. MATCH_PARENT and WRAP_CONTENT are negative and stay as they
        // are, so a wrap-content view grows through the padding alone.
        if (lp != null && lp.height > 0) {
            lp.height += height;
        }
        // Calling this twice on the same view adds the status bar height twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        // Looks up the platform dimension by name. If it is not found, 0 is used and the view is
        // unchanged.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
