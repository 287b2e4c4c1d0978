/*
 * Base class for the club screen tests, resting on AppTestCase's login, activity start, wait and
 * backend helpers. details starts the route details screen for an activity and waits for it to
 * load. The wait checks its shown comment rows against the backend's comment list, so it depends
 * on the backend being seeded first. The other helpers read views, dialogs and backend rows so
 * that subclasses can assert against both the screen and the stored data.
 */
package com.welleto.club;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welleto.AppTestCase;
import com.welleto.activity.selfdriving.CircuitDetailedActivity;
import com.welleto.main.R;

import org.robolectric.shadows.ShadowDialog;

/** The club's tests: opening the route details, the join dialog and the seed's activities. */
abstract class ClubTestCase extends AppTestCase {

    /** Route details of the activity, loaded with its members and comments. */
    CircuitDetailedActivity details(String id) {
        // The "cludid" extra is always "1" here, so every screen opened this way belongs to the
        // same club.
        CircuitDetailedActivity details = start(CircuitDetailedActivity.class,
                new Intent().putExtra("id", id).putExtra("cludid", "1"));
        int comments = 0;
        // Counts the backend's comments whose activityId matches, so the wait below knows how many
        // rows to expect.
        for (JsonElement comment : backend.list("activityComments")) {
            comments += comment.getAsJsonObject().get("activityId").getAsString().equals(id) ? 1 : 0;
        }
        // The details screen lists at most three comments: 5 stored comments give 3 rows, 2 give
        // 2, and 0 give 0.
        int rows = Math.min(3, comments);
        // Returns only once the activity object is set, at least one member head is shown, and the
        // comment rows match the capped count; a loaded screen with too few rows keeps waiting.
        waitUntil("the details", () -> details.obj != null && children(details, R.id.llt_circuit_memder_head) > 0
                && children(details, R.id.llt_comment_on_tiem) == rows);
        return details;
    }

    /** Route details of activity 1 for 老王, one of its members. */
    CircuitDetailedActivity memberDetails() {
        loginAs("13800000001", "123456");
        return details("1");
    }

    /** The screen that clicking the view opens. */
    Activity open(Activity from, int viewId) {
        // The click has to start an activity, and next then hands back the screen it opened.
        from.findViewById(viewId).performClick();
        return next(from);
    }

    JsonObject activity(String id) {
        // Looks up the club activity row by its id; the tests read this row and also change it in
        // place.
        return backend.find("clubActivities", "id", id);
    }

    /**
     * Linear scan that returns true at the first row matching both ids; with no rows, or with only
     * one id matching, it returns false.
     */
    boolean joined(String activityId, String memberId) {
        for (JsonElement element : backend.list("activityMembers")) {
            JsonObject joined = element.getAsJsonObject();
            if (joined.get("activityId").getAsString().equals(activityId) && joined.get("memberId").getAsString().equals(memberId)) {
                return true;
            }
        }
        return false;
    }

    /** The view in a showing dialog, or null. */
    static View inDialog(int viewId) {
        // Shown dialogs stay in Robolectric's list after they are dismissed, so isShowing skips
        // them; the first showing dialog that holds the view wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog.findViewById(viewId);
            }
        }
        return null;
    }

    /**
     * Throws a ClassCastException if the view is not a TextView, and a NullPointerException if the
     * id is not on the screen.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The id must name a ViewGroup; the count covers only direct children.
     */
    static int children(Activity activity, int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }
}
