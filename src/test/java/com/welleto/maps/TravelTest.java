/*
 * Covers the travel screen and the driving permit form behind it: the date passed in as an extra,
 * the permit loaded for the chosen car, edits saved to the test backend, and the form's checks of
 * empty fields one after another. Each test first picks a car with loginWithCar, and dates are set
 * through the date picker dialog.
 */
package com.welleto.maps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welleto.activity.car.CarCheckExplainActivity;
import com.welleto.activity.car.TravelActivity;
import com.welleto.activity.car.TravelInfoActivity;
import com.welleto.main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TravelTest extends MapsTestCase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns once the loading dialog closes, which these tests take to mean the permit request
     * has been answered.
     */
    private TravelInfoActivity openInfo() {
        TravelInfoActivity screen = start(TravelInfoActivity.class);
        waitUntil("the permit", () -> !screen.mCommonLoadDialog.isShowing());
        return screen;
    }

    /**
     * Clicks a row to open its date picker, sets the date on the newest dialog and confirms. The
     * month is zero-based as in Calendar, and idling the looper runs what the confirm posted so
     * the chosen date shows in the form.
     */
    private void pickDate(Activity screen, int row, int year, int month, int day) {
        screen.findViewById(row).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void travelShowsItsDateAndOpensThePermitAndTheExplanation() {
        loginWithCar("京A12345");
        Calendar date = Calendar.getInstance();
        // Only year through minute are set, so seconds and milliseconds keep the current time's
        // values, which the year-month-day label ignores.
        date.set(2026, Calendar.MARCH, 31, 12, 0);
        TravelActivity travel = start(TravelActivity.class, new Intent().putExtra("travelTime", date.getTimeInMillis()));
        assertEquals("2026-03-31", text(travel, R.id.tv_dataTime));

        travel.findViewById(R.id.bt_ok).performClick();
        TravelInfoActivity info = (TravelInfoActivity) next(travel);
        // The owner field filling in marks the permit as loaded, while the plate comes from the
        // chosen car.
        waitUntil("the permit", () -> text(info, R.id.et_carOwner).length() > 0);
        assertEquals("京A12345", text(info, R.id.tv_carNum));
        assertEquals(Arrays.asList("王建国", "LSVAU2180J2123456", "DJ1234567", "2018-03-15", "2024-03-10", "2026-03-31"),
                Arrays.asList(text(info, R.id.et_carOwner), text(info, R.id.et_carIdentificationNum), text(info, R.id.et_engineNumber),
                        text(info, R.id.tv_registerDate), text(info, R.id.tv_examineDate), text(info, R.id.tv_expireDate)));

        // Both explanation screens use one activity, and the title tells the overdue case from the
        // lost-permit case.
        travel.findViewById(R.id.bt_overdue).performClick();
        CarCheckExplainActivity overdue = (CarCheckExplainActivity) next(travel);
        assertEquals(overdue.getString(R.string.car_check_overdue_title), text(overdue, R.id.tv_explainTitle));
        info.findViewById(R.id.bt_lose).performClick();
        CarCheckExplainActivity lose = (CarCheckExplainActivity) next(info);
        assertEquals(lose.getString(R.string.car_check_lose_title), text(lose, R.id.tv_explainTitle));
    }

    @Test
    public void editedPermitIsSavedAndShownOnTheNextOpen() {
        loginWithCar("京A12345");
        TravelInfoActivity screen = openInfo();
        ((EditText) screen.findViewById(R.id.et_carOwner)).setText("王小明");
        pickDate(screen, R.id.rl_examineDate, 2026, Calendar.MARCH, 8);
        pickDate(screen, R.id.rl_expireDate, 2028, Calendar.MARCH, 31);
        assertEquals("2026-03-08", text(screen, R.id.tv_examineDate));
        screen.findViewById(R.id.bt_ok).performClick();
        waitUntil("the save", () -> "保存成功".equals(lastToast()));
        // Exactly one permit record afterwards means the save updated the car's existing permit
        // instead of adding one.
        assertEquals(1, backend.list("drivingPermits").size());
        JsonObject permit = backend.find("drivingPermits", "id", "1");
        assertEquals("王小明", permit.get("carOwner").getAsString());
        assertEquals("2028-03-31", permit.get("expireDate").getAsString());

        // A fresh screen loads from the backend, so the edited values come back and the untouched
        // register date keeps its loaded value.
        TravelInfoActivity again = openInfo();
        assertEquals("王小明", text(again, R.id.et_carOwner));
        assertEquals("2026-03-08", text(again, R.id.tv_examineDate));
        assertEquals("2018-03-15", text(again, R.id.tv_registerDate));
    }

    @Test
    public void aCarWithoutPermitStartsEmptyAndEachEmptyFieldIsRefusedInTurn() {
        loginWithCar("京B67890");
        TravelInfoActivity screen = openInfo();
        assertEquals("", text(screen, R.id.et_carOwner));
        // Save names only the first empty field, in this order. Each round clicks save, checks
        // that message and then fills that field, so the i-th click tests field i.
        String[] refusals = {"请填写车辆所有人", "请填写车辆识别号", "发动机号", "请选择车辆注册时间", "请选择最近年审时间", "请选择年审到期时间"};
        Runnable[] fills = {
                () -> ((EditText) screen.findViewById(R.id.et_carOwner)).setText("王建国"),
                () -> ((EditText) screen.findViewById(R.id.et_carIdentificationNum)).setText("LFMAP86C0K0123456"),
                () -> ((EditText) screen.findViewById(R.id.et_engineNumber)).setText("8NR123456"),
                () -> pickDate(screen, R.id.rl_registerDate, 2019, Calendar.JUNE, 1),
                () -> pickDate(screen, R.id.rl_examineDate, 2023, Calendar.JUNE, 2),
                () -> pickDate(screen, R.id.rl_expireDate, 2025, Calendar.JUNE, 30)};
        for (int i = 0; i < refusals.length; i++) {
            screen.findViewById(R.id.bt_ok).performClick();
            assertEquals(refusals[i], lastToast());
            fills[i].run();
        }
        // No record exists before the final save, so none of the six refused clicks wrote
        // anything.
        assertNull(backend.find("drivingPermits", "carNumber", "京B67890"));
        screen.findViewById(R.id.bt_ok).performClick();
        waitUntil("the save", () -> "保存成功".equals(lastToast()));
        JsonObject made = backend.find("drivingPermits", "carNumber", "京B67890");
        // The new permit belongs to account 1, the account loginWithCar logs in.
        assertEquals("1", made.get("memberId").getAsString());
        assertEquals("2019-06-01", made.get("registerDate").getAsString());
        assertEquals("2025-06-30", made.get("expireDate").getAsString());
    }
}
