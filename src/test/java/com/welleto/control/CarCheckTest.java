/*
 * Tests the car check screen, reached through control button 0 or started directly. It waits for
 * the score and the fault code list, then changes the stored car row to drive a recheck to 100
 * with no faults, and then to a failure once the device id is gone.
 */
package com.welleto.control;

import android.view.View;
import android.widget.ListView;

import com.welleto.activity.car.CarCheckActivity;
import com.welleto.activity.home.CarControlActivity;
import com.welleto.main.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** CarCheckActivity (control 0): the check's score and the device's fault codes. */
public class CarCheckTest extends ControlCase {

    @Test
    public void showsTheScoreAndTheFaultCodes() {
        CarControlActivity control = control();
        click(control, R.id.iv_carControl0);
        // next returns the check screen that the control button started.
        CarCheckActivity check = (CarCheckActivity) next(control);
        waitUntil("the check", () -> "检测完成".equals(text(check, R.id.tv_check_state)));
        assertEquals("90", text(check, R.id.tv_score));
        ListView faults = (ListView) check.findViewById(R.id.lv_fault);
        // The fault list fills after the score, so it is awaited separately.
        waitUntil("the fault codes", () -> faults.getAdapter().getCount() == 1);
        // The row view is built from the adapter directly, so the check does not need a laid-out
        // list.
        assertEquals(Arrays.asList("P0171", "燃油系统过稀（第1排）"), texts(faults.getAdapter().getView(0, null, faults)));
    }

    @Test
    public void recheckAfterRepairAndFailureWhenTheDeviceIsGone() {
        control();
        // Started without the control screen, but after control() so that the login and the loaded
        // car exist.
        CarCheckActivity check = start(CarCheckActivity.class);
        ListView faults = (ListView) check.findViewById(R.id.lv_fault);
        waitUntil("the check", () -> "90".equals(text(check, R.id.tv_score)) && faults.getAdapter().getCount() == 1);
        // Without stored fault codes, the recheck scores 100 and shows the empty-faults view.
        car("11").remove("faultCodes");
        click(check, R.id.bt_check);
        waitUntil("the recheck", () -> "100".equals(text(check, R.id.tv_score)));
        waitUntil("no faults", () -> check.findViewById(R.id.tv_fault_empty).getVisibility() == View.VISIBLE);
        // Removing the car's dId makes the next check fail, and the score falls back to "--".
        car("11").remove("dId");
        click(check, R.id.bt_check);
        waitUntil("the failure", () -> "检测失败，请稍后重试".equals(text(check, R.id.tv_check_state)));
        assertEquals("--", text(check, R.id.tv_score));
    }
}
