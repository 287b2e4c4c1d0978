/*
 * Stand-in for the app's audio module (com.zs.mobile.xmly), which is not served: its view
 * helpers, here the turning cover of the playing track.
 */
package com.zs.mobile.xmly.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class ToolUtil {

    /**
     * 让 view 绕中心不停旋转
     */
    public static void startRotateAnim(Context context, View view) {
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(10000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }
}
