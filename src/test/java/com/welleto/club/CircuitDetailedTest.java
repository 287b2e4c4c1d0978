/*
 * Tests of the group trip detail screen and the screens reached from it. The details("1") and
 * memberDetails() helpers open the screen for the trip with id "1". activity("1") is that trip's
 * backend JSON, which the tests edit directly to change its status, approach points or share
 * count. joined(trip, account) reads membership back from the backend, and reopening a fresh
 * details screen checks that the counts and button labels follow the server. The tests cover
 * joining and withdrawing, sign-up form checks, the member list, the maps and sharing.
 */
package com.welleto.club;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.gson.JsonArray;
import com.welleto.activity.navigation.RoadPlaceMapActivity;
import com.welleto.activity.selfdriving.AddActivity;
import com.welleto.activity.selfdriving.CircuitDetailedActivity;
import com.welleto.activity.selfdriving.DestinationMapActivity;
import com.welleto.activity.selfdriving.MemberMagerActivity;
import com.welleto.main.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CircuitDetailedTest extends ClubTestCase {

    static boolean hasFace(TextView view) {
        CharSequence text = view.getText();
        // A face counts as present when the text holds at least one ImageSpan; its placeholder
        // shows up as U+FFFC in the plain string.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length > 0;
    }

    static List<String> markerTitles(MapView mapView) {
        List<String> titles = new ArrayList<>();
        for (Overlay overlay : mapView.getMap().getOverlays()) {
            // Every overlay is cast to Marker, so any other kind of overlay on the map would make
            // this throw.
            titles.add(((Marker) overlay).getTitle());
        }
        return titles;
    }

    /** Checks the join dialog's question and confirms it. */
    private static void confirm(String question) {
        assertEquals(question, ((TextView) inDialog(R.id.tv_pop_content)).getText().toString());
        inDialog(R.id.but_quding).performClick();
    }

    private void assertReopened(String button, String count) {
        // A fresh details screen is opened so that the label and the count are read from the
        // server and not from the screen that made the change.
        CircuitDetailedActivity again = details("1");
        assertEquals(button, text(again, R.id.tv_add_actiivty));
        assertEquals(count, text(again, R.id.tv_circuit_add_renshu));
    }

    @Test
    public void showsTheActivityItsMembersAndLatestCommentsAndGoesBack() {
        CircuitDetailedActivity details = memberDetails();
        assertEquals("古北水镇两日自驾游", text(details, R.id.tv_circuit_activity_name));
        assertEquals("2027-01-09 07:30", text(details, R.id.tv_circuit_setuet_time));
        assertEquals("2027-01-10 18:00", text(details, R.id.tv_circuit_reture_time));
        assertEquals("2027-01-07 20:00", text(details, R.id.tv_circuit_rend_time));
        assertEquals("北京市海淀区中关村大街1号", text(details, R.id.tv_circuit_activity_venue));
        assertEquals("古北水镇", text(details, R.id.tv_circuit_activity_destination));
        // Two children are expected in the image strip, one for each member shown.
        assertEquals(2, children(details, R.id.llt_imgview_pager));
        assertEquals("取消活动", text(details, R.id.tv_add_actiivty));
        assertEquals("已加入活动2人", text(details, R.id.tv_circuit_add_renshu));
        assertEquals(Arrays.asList("大张", "老王"), texts(details.findViewById(R.id.llt_circuit_memder_head)));

        LinearLayout comments = (LinearLayout) details.findViewById(R.id.llt_comment_on_tiem);
        assertEquals(3, comments.getChildCount());
        assertEquals(Arrays.asList("王建国", "12月13日 08:02", "收到，谢谢群主\uFFFC"), texts(comments.getChildAt(0)));
        assertTrue(hasFace((TextView) comments.getChildAt(0).findViewById(R.id.tv_comment_on_yes)));
        TextView reply = (TextView) comments.getChildAt(1).findViewById(R.id.tv_comment_on_yes);
        // A reply is prefixed with the name of the person it answers, followed by a colon.
        assertEquals("回复 王建国: 建议带上，安全第一\uFFFC", reply.getText().toString());
        assertTrue(hasFace(reply));

        details.findViewById(R.id.img_huanghui).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void anActivityWithoutApproachPointsShowsNoDestination() {
        // Replacing approachList with an empty array leaves the destination text empty.
        activity("1").add("approachList", new JsonArray());
        assertEquals("", text(memberDetails(), R.id.tv_circuit_activity_destination));
    }

    @Test
    public void closedActivityShowsTheToastOfItsStatusInsteadOfTheDialog() {
        loginAs("13800000002", "654321");
        String[] toasts = {"活动已截止报名，不可加入活动", "活动出行中，不可加入活动", "活动已结束"};
        // Status n maps to toasts[n - 1]; for example, status 2 expects the second message, about
        // the trip being under way.
        for (int status = 1; status <= 3; status++) {
            activity("1").addProperty("status", status);
            details("1").findViewById(R.id.llt_add_actiivty).performClick();
            assertEquals(toasts[status - 1], lastToast());
        }
        // A joined member on a trip with status 1 gets a refusal toast and no dialog, and stays
        // joined.
        loginAs("13800000001", "123456");
        activity("1").addProperty("status", 1);
        details("1").findViewById(R.id.llt_add_actiivty).performClick();
        assertEquals("活动已截止报名，不可取消报名", lastToast());
        assertNull(inDialog(R.id.but_quding));
        assertTrue(joined("1", "1"));
    }

    @Test
    public void joiningThroughTheFormMakesTheMemberJoined() {
        loginAs("13800000002", "654321");
        CircuitDetailedActivity details = details("1");
        assertEquals("加入活动", text(details, R.id.tv_add_actiivty));
        details.findViewById(R.id.llt_add_actiivty).performClick();
        assertEquals("立即加入", ((TextView) inDialog(R.id.but_quding)).getText().toString());
        confirm("亲~赶紧报名加入活动吧！");
        // Confirming dismisses the dialog before the sign-up form opens.
        assertNull(inDialog(R.id.but_quding));

        AddActivity form = (AddActivity) next(details);
        // The form is pre-filled with the signed-in account's phone number.
        assertEquals("13800000002", ((EditText) form.findViewById(R.id.et_add_phone)).getText().toString());
        ((EditText) form.findViewById(R.id.et_add_num)).setText("2");
        ((EditText) form.findViewById(R.id.et_add_name)).setText("李娜");
        ((EditText) form.findViewById(R.id.et_add_sfz)).setText("11010119900307123X");
        form.findViewById(R.id.bt_add_ok).performClick();
        waitUntil("the sign-up", form::isFinishing);
        assertEquals("报名成功", lastToast());
        assertTrue(joined("1", "2"));
        // The ID number entered in the form is saved on account 2 in the backend.
        assertEquals("11010119900307123X", backend.find("accounts", "id", "2").get("idCard").getAsString());

        // The count rises from 2 to 3, and the button now offers to cancel.
        assertReopened("取消活动", "已加入活动3人");
    }

    @Test
    public void confirmingWithdrawsTheMemberWhileTheServerStillTakesWithdrawals() {
        CircuitDetailedActivity details = memberDetails();
        // With status 1 the screen still asks for confirmation, and the refusal then comes back
        // from the server as a toast while the screen stays open.
        activity("1").addProperty("status", 1);
        details.findViewById(R.id.llt_add_actiivty).performClick();
        confirm("亲~您确定取消活动报名吗！");
        waitUntil("the refusal", () -> "活动已截止报名，不可取消报名".equals(lastToast()));
        assertFalse(details.isFinishing());
        assertTrue(joined("1", "1"));

        // Once the status is back to 0, the same withdrawal succeeds and the screen closes.
        activity("1").addProperty("status", 0);
        details.findViewById(R.id.llt_add_actiivty).performClick();
        confirm("亲~您确定取消活动报名吗！");
        waitUntil("the withdrawal", details::isFinishing);
        assertEquals("已退出活动", lastToast());
        assertFalse(joined("1", "1"));

        // The count drops from 2 to 1, and the button offers to join again.
        assertReopened("加入活动", "已加入活动1人");
    }

    @Test
    public void signUpFormRefusesBadInputAndTheServersRefusal() {
        loginAs("13800000002", "654321");
        // The literal string "null" in the "sfz" extra is shown as an empty ID field.
        AddActivity form = start(AddActivity.class, new Intent().putExtra("groupNo", "g1001").putExtra("id", "1").putExtra("sfz", "null"));
        assertEquals("", ((EditText) form.findViewById(R.id.et_add_sfz)).getText().toString());
        // Each row holds the people count, phone, ID number and expected toast. The first three
        // rows fail in the form itself, for a count of 0, a short phone and a short ID; the fourth
        // passes the form but is refused by the server because the trip status is 1.
        String[][] cases = {{"0", "13800000002", "", "请输入参加人数"}, {"1", "12345", "", "请输入正确的手机号"},
                {"1", "13800000002", "1101011990", "请输入正确的身份证号"}, {"1", "13800000002", "", "活动已截止报名，不可加入活动"}};
        activity("1").addProperty("status", 1);
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.et_add_num)).setText(c[0]);
            ((EditText) form.findViewById(R.id.et_add_phone)).setText(c[1]);
            ((EditText) form.findViewById(R.id.et_add_sfz)).setText(c[2]);
            form.findViewById(R.id.bt_add_ok).performClick();
            waitUntil(c[3], () -> c[3].equals(lastToast()));
        }
        // After every refusal the form stays open, and account 2 never joins.
        assertFalse(form.isFinishing());
        assertFalse(joined("1", "2"));
    }

    @Test
    public void membersScreenListsTheMembersWithTheirCars() {
        CircuitDetailedActivity details = memberDetails();
        // open(details, id) clicks the view and returns the screen it starts.
        MemberMagerActivity members = (MemberMagerActivity) open(details, R.id.tv_circuit_runshu);
        List<String> shown = texts(members.findViewById(R.id.lv_member));
        // Each row gives a member's name, plate and car number, in list order.
        assertEquals(Arrays.asList("大张", "京C24680", "1号车", "老王", "京A12345", "2号车"), shown);
        assertEquals("活动成员(2)", text(members, R.id.tv_title));
    }

    @Test
    public void mapsMarkTheApproachPointsAndTheGatheringPlace() {
        CircuitDetailedActivity details = memberDetails();
        DestinationMapActivity destination = (DestinationMapActivity) open(details, R.id.img_circuit_destination_map);
        // One marker per approach point, in order; the list below numbers the stops and marks the
        // last one as the end.
        assertEquals(Arrays.asList("密云水库", "古北水镇"),
                markerTitles((MapView) destination.findViewById(R.id.destination_mapview)));
        assertEquals(Arrays.asList("1", "密云水库", "终", "古北水镇"), texts(destination.findViewById(R.id.llt_destination_list)));

        RoadPlaceMapActivity road = (RoadPlaceMapActivity) open(details, R.id.img_found_shangchuang_map);
        assertEquals("北京市海淀区中关村大街1号", text(road, R.id.tv_road_place_address));
        Marker gather = (Marker) ((MapView) road.findViewById(R.id.road_place_mapview)).getMap().getOverlays().get(0);
        // The gathering marker must sit at the trip's coordinates to within 1e-6 degrees.
        assertEquals(39.9834, gather.getPosition().latitude, 1e-6);
        assertEquals(116.3167, gather.getPosition().longitude, 1e-6);
    }

    @Test
    public void shareChoicesReachTheShareStandInsAndAreCounted() {
        CircuitDetailedActivity details = memberDetails();
        // The share dialog is opened again for each choice because picking an option closes it, as
        // the null check below shows.
        details.findViewById(R.id.img_shengzhi).performClick();
        inDialog(R.id.ll_share_qq).performClick();
        assertEquals("未安装QQ", lastToast());
        details.findViewById(R.id.img_shengzhi).performClick();
        inDialog(R.id.ll_share_wechat).performClick();
        assertEquals("未安装微信", lastToast());
        assertNull(inDialog(R.id.ll_share_qq));
        // Both choices are counted on the server even when the target app is missing, so
        // shareCount reaches 2.
        waitUntil("the count", () -> activity("1").get("shareCount").getAsInt() == 2);
    }
}
