/*
 * Tests of the control buttons, each checked through the command rows that the backend stores in
 * commandHistory. press counts those rows, clicks a button, answers any confirm dialogs in order,
 * and waits for exactly one new row, whose commandCode it returns. Other tests check the toasts,
 * the animation states from the event bus, and the sounds for the cases where no command must be
 * stored.
 */
package com.welleto.control;

import com.welleto.activity.home.CarControlActivity;
import com.welleto.main.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The control buttons send their commands through HttpApi; the stand-in records them. */
public class CommandTest extends ControlCase {

    /** Presses the button (and confirms its dialog) and returns the command the stand-in recorded. */
    private String press(CarControlActivity control, int button, String... dialog) {
        // The row count before the click; the new command will sit at this index.
        int before = commands().size();
        click(control, button);
        for (String message : dialog) {
            confirm(message);
        }
        // Waits for exactly one new row, so a click that stored two rows would keep waiting.
        waitUntil("the command", () -> commands().size() == before + 1);
        return commands().get(before);
    }

    @Test
    public void unlockIsRecordedShownAnimatedAndHeard() {
        CarControlActivity control = control();
        // Unlock is stored as OBD-UNLOCK against the default car's device.
        assertEquals("OBD-UNLOCK", press(control, R.id.iv_carControl1));
        waitUntil("the answer", () -> "指令下发成功".equals(lastToast()));
        assertEquals(DEVICE, lastRow().get("deviceId").getAsString());
        // Unlock posts animation state 5 and plays the unblanking sound.
        assertTrue(gifStates.contains(5));
        assertTrue(played(R.raw.unblanking));
        // The sound player the unblanking sound replaced is released.
        assertTrue("the sound it replaced is released", released(R.raw.close));
    }

    @Test
    public void eachControlSendsItsCode() {
        CarControlActivity control = control();
        assertEquals("OBD-LOCK", press(control, R.id.iv_carControl4));
        assertEquals("OBD-FIND-CAR", press(control, R.id.iv_carControl2));
        assertEquals("OBD-OPEN-WIN", press(control, R.id.iv_carControl3));
        assertEquals("OBD-OPEN-TRUNK", press(control, R.id.iv_carControl5));
        // Starting the car stores a command only after its safety dialog is confirmed.
        assertEquals("OBD-START-CAR", press(control, R.id.iv_carControl66, "注意，为确保汽车安全，确认执行启动操作？"));
        waitUntil("the start animation", () -> gifStates.contains(1));
    }

    @Test
    public void commandToAnUnboundDeviceShowsTheRefusal() {
        CarControlActivity control = control();
        // With no device id on the car, lock is refused with a toast before anything is stored.
        car("11").remove("dId");
        click(control, R.id.iv_carControl4);
        waitUntil("the refusal", () -> "设备不存在，不能下发控制指令".equals(lastToast()));
        assertEquals(SEEDED, commands().size());
        // Lock's animation state 6 is never posted for the refused command.
        assertFalse(gifStates.contains(6));
    }

    @Test
    public void movingCarTakesOnlyTheLock() {
        CarControlActivity control = control();
        // The second car in the list is moving, shown as 启动.
        chooseCar(control, 1, "启动");
        click(control, R.id.iv_carControl1);
        // Unlock is refused only after a delay, so the toast is read after settling.
        settle(600);
        assertEquals("车辆正在行驶，为了保证行驶安全，暂不能触发控制指令", lastToast());
        click(control, R.id.iv_carControl66);
        assertEquals("汽车行驶中不能发送命令", lastToast());
        assertEquals("OBD-LOCK", press(control, R.id.iv_carControl4));
        // The lock goes to the moving car's own device.
        assertEquals("860000000000002", lastRow().get("deviceId").getAsString());
    }

    @Test
    public void offlineCarTakesNoCommand() {
        // The car is made offline before login, so the screen shows 离线 from its first load.
        car("11").getAsJsonObject("status").addProperty("online", 0);
        car("11").getAsJsonObject("status").addProperty("onlineText", "离线");
        loginAs("13800000001", "123456");
        CarControlActivity control = start(CarControlActivity.class);
        waitUntil("the car's status", () -> "离线".equals(text(control, R.id.tv_car_zhangtai)));
        click(control, R.id.iv_carControl1);
        assertEquals("请在设备在线时下发控制指令", lastToast());
        click(control, R.id.iv_carControl66);
        confirm("注意，为确保汽车安全，确认执行启动操作？");
        // Start still shows its dialog offline, and is refused after the confirm.
        assertEquals("当前为离线状态，不能发送启动命令！", lastToast());
        assertEquals(SEEDED, commands().size());
    }
}
