/*
 * Tests of the car control screen itself: the status and position of the default car, the prompt
 * shown without a car, the drawer's switches and links, and device initialisation. Most tests
 * start from control(), click a view, answer its dialog with confirm, and then check the stored
 * settings, the started intents or services, or the backend car row. The switch tests read their
 * state back from the SPSettings lists.
 */
package com.welleto.control;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.welleto.activity.car.CarDynamicActivity;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.activity.main.WebActivity;
import com.welleto.activity.safesetup.BindingPhoneActivity;
import com.welleto.bean.PsdBean;
import com.welleto.main.R;
import com.welleto.service.BleService;
import com.welleto.sharedPreferences.SPAccounts;
import com.welleto.sharedPreferences.SPSettings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CarControlActivity: the car's status, the no-car prompt, the drawer's switches and links. */
public class ControlScreenTest extends ControlCase {

    @Test
    public void showsTheCarsNumberStatusAndPosition() {
        CarControlActivity control = control();
        assertEquals("京A12345", text(control, R.id.tv_carNum));
        assertEquals("关", text(control, R.id.tv_car_chemeng));
        assertEquals("12.6V", text(control, R.id.iv_carControl6));
        assertEquals("21.5℃", text(control, R.id.iv_carControl7));
        // The car image's tag is the app host joined with the car's stored logo path.
        assertEquals("http://app.example" + car("11").get("logoPath").getAsString(), control.findViewById(R.id.iv_car).getTag());
        // The first overlay on the home map is the car's marker.
        Marker car = (Marker) ((MapView) control.findViewById(R.id.home_mapview)).getMap().getOverlays().get(0);
        assertEquals(39.9834, car.getPosition().latitude, 1e-6);
        assertEquals(116.3167, car.getPosition().longitude, 1e-6);
        // Animation state 0 is posted while the screen loads.
        assertTrue(gifStates.contains(0));
    }

    @Test
    public void withoutACarTheControlsOfferTheDevice() {
        loginAs("13800000002", "654321");
        CarControlActivity control = start(CarControlActivity.class);
        // No status text is awaited here because the account has no car, so a fixed settle is
        // used.
        settle(500);
        click(control, R.id.iv_carControl1);
        // Without a car, a control button offers to buy the device, and confirming opens the shop
        // page in a WebActivity.
        confirm("该功能需安装示例车宝的专用智能硬件后方可使用，是否现在马上购买？");
        Intent shop = shadowOf(control).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("http://shop.example/api/shop/", shop.getStringExtra("url"));
        click(control, R.id.iv_voice);
        // The voice button starts nothing, and no command is stored.
        assertNull(shadowOf(control).getNextStartedActivity());
        assertEquals(SEEDED, commands().size());
    }

    @Test
    public void carsDeletedElsewhereStayGoneOffline() {
        control();
        // Both of the account's cars are removed from the backend after the first load.
        backend.list("cars").remove(car("11"));
        backend.list("cars").remove(car("12"));
        CarControlActivity online = start(CarControlActivity.class);
        // The screen shows "--" once it finds no car online.
        waitUntil("no car", () -> "--".equals(text(online, R.id.tv_car_zhangtai)));
        // With no active network, a later start cannot reload the cars.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(CarControlActivity.class);
        // The stored car number stays empty, so the removed car does not come back offline.
        assertEquals("", SPAccounts.getString(SPAccounts.KEY_CAR_NUM, ""));
    }

    @Test
    public void deviceInitialisationAsksThenShowsTheResult() {
        CarControlActivity control = control();
        click(control, R.id.tv_csh);
        confirm("确定设备上线状态，且网络通畅，不要在地下停车场操作，是否确认初始化？");
        waitUntil("the result", () -> "初始化成功".equals(lastToast()));
        // A successful initialisation writes initTime onto the car row.
        assertTrue(car("11").has("initTime"));
    }

    private static int psdCheck() {
        PsdBean check = SPSettings.getpsdList("psdnooff").get(0);
        // The first psdnooff entry is keyed by the account's phone number in its dId.
        assertEquals("13800000001", check.getdId());
        return check.getNo_off();
    }

    @Test
    public void passwordCheckSwitchTurnsOnAfterConfirmingAndOffAtOnce() {
        ownerSecurity();
        CarControlActivity control = control();
        assertEquals(0, psdCheck());
        // Turning the check on asks for a confirm, and turning it off does not.
        click(control, R.id.img_psd_off_no);
        confirm("开启以后APP打开时会验证您的安全密码!");
        assertEquals(1, psdCheck());
        click(control, R.id.img_psd_off_no);
        assertEquals(0, psdCheck());
    }

    @Test
    public void withoutSecurityInfoThePasswordCheckOffersItsSetupAndSharingIsRefused() {
        CarControlActivity control = control();
        click(control, R.id.img_my);
        // Without security info, sharing control is refused as from a phone that is not the
        // owner's.
        assertEquals("非车主手机不能发起控制分享功能", lastToast());
        click(control, R.id.img_psd_off_no);
        confirm("暂未设置安全密码，是否去设置？");
        // Confirming the prompt opens BindingPhoneActivity, and the check stays off.
        assertEquals(BindingPhoneActivity.class.getName(), opened(control));
        assertEquals(0, psdCheck());
    }

    @Test
    public void bluetoothSwitchStopsAndStartsTheKeyService() {
        CarControlActivity control = control();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears the services that were started earlier, so the next started and stopped service
        // come from these clicks.
        app.clearStartedServices();
        click(control, R.id.ble_off_no);
        // Turning Bluetooth off needs a confirm and stops BleService; turning it back on starts
        // BleService with no dialog.
        confirm("关闭蓝牙开关后不能主动连接蓝牙设备！");
        assertEquals(0, SPSettings.getBleAndpsdList("blenooff").get(0).getNo_off());
        assertEquals(BleService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        click(control, R.id.ble_off_no);
        assertEquals(1, SPSettings.getBleAndpsdList("blenooff").get(0).getNo_off());
        assertEquals(BleService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void helpAndMapOpenTheirScreens() {
        CarControlActivity control = control();
        click(control, R.id.iv_use_help);
        assertEquals("http://help.example/static/helpCenter/useHelp.html ", shadowOf(control).getNextStartedActivity().getStringExtra("url"));
        click(control, R.id.tv_bzzx);
        assertEquals("http://app.example/static/helpCenter/index.html", shadowOf(control).getNextStartedActivity().getStringExtra("url"));
        // A tap near the map's top left corner opens CarDynamicActivity.
        tap(control.findViewById(R.id.home_mapview), 2, 2);
        assertEquals(CarDynamicActivity.class.getName(), opened(control));
    }
}
