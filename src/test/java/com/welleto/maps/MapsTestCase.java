/*
 * Gives the maps tests a logged-in account with a car chosen by plate from the list HttpApi
 * returns. After each test it clears the navigation and offline-map managers' static state by
 * reflection, so one test's downloads and queued messages cannot reach the next.
 */
package com.welleto.maps;

import android.os.Handler;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.welleto.AppTestCase;
import com.welleto.bean.CarBean;
import com.welleto.net.HttpApi;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.utils.GsonUtils;

import org.junit.After;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * The maps area's tests: the seed's account 1 logged in with one of its cars chosen, as the app
 * chooses it (SPAccounts.putChooseCar on the car list); the map stand-ins' process-wide state
 * (navigator, offline maps) is reset after each test.
 */
public abstract class MapsTestCase extends AppTestCase {

    /**
     * Blocks until the car list arrives. A plate with no match leaves no car chosen, and if
     * several cars match, each is stored in turn so the last one wins.
     */
    protected void loginWithCar(String carNumber) {
        loginAs("13800000001", "123456");
        final String[] answer = new String[1];
        // The reply sits in a one-slot array because the callback may only capture effectively
        // final locals.
        HttpApi.getInstance().getCarList((tag, result, progress) -> answer[0] = result);
        waitUntil("car list", () -> answer[0] != null);
        for (CarBean car : GsonUtils.jsonToBeans(answer[0], CarBean.class)) {
            if (car.getCarNumber().equals(carNumber)) {
                SPAccounts.putChooseCar(car);
            }
        }
    }

    @After
    public void resetMapStandIns() throws Exception {
        BNRouteGuideManager.getInstance().onDestroy();
        field(BaiduNaviManager.class, "mInited").set(BaiduNaviManager.getInstance(), false);
        ((Handler) field(MKOfflineMap.class, "sHandler").get(null)).removeCallbacksAndMessages(null);
        field(MKOfflineMap.class, "sTicking").set(null, false);
        for (String name : new String[]{"sLive", "sQueue"}) {
            ((Collection<?>) field(MKOfflineMap.class, name).get(null)).clear();
        }
        ((Map<?, ?>) field(MKOfflineMap.class, "sDownloads").get(null)).clear();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
