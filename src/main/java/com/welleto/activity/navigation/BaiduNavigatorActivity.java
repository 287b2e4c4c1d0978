/*
 * Hosts the guidance view that the navigation SDK builds from a route already planned by
 * launchNavigator. The activity closes itself when guidance ends or when the SDK returns no view.
 */
package com.welleto.activity.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.welleto.base.BaseActivity;

/**
 * 百度导航界面：显示导航引擎为 launchNavigator 规划的路线生成的诱导界面，退出导航时关闭
 */
public class BaiduNavigatorActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = BNRouteGuideManager.getInstance().onCreate(this, new BNRouteGuideManager.OnNavigationListener() {
            @Override
            public void onNaviGuideEnd() {
                // Leaving guidance inside the SDK view closes this page as well.
                finish();
            }
        });
        if (view == null) {
            // 没有规划好的路线
            finish();
            return;
        }
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        // The guide manager is released before super.onDestroy so it is torn down while the
        // activity still exists.
        BNRouteGuideManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
