/*
 * Shared setup and view helpers for the home-area tests, built on AppTestCase. openHome logs in,
 * starts HomeFragment (an activity) and waits until its article list has entries before settling.
 * The static helpers read texts by view id, click a view and peek at the intent it started, and
 * find dialogs and views by their visible text. After each test the shared player instance is
 * given a null playlist.
 */
package com.welleto.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welleto.AppTestCase;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The home area's tests: the home screen logged in, and what the screens show. */
abstract class HomeCase extends AppTestCase {
    static final String BIND = "专用智能硬件";

    @After
    public void stopPlayer() {
        XmPlayerManager.getInstance(null).playList(null, -1);
    }

    /** Logs in and opens the home screen once its articles have loaded. */
    HomeFragment openHome(String account, String password) {
        loginAs(account, password);
        HomeFragment home = start(HomeFragment.class);
        ListView list = home.findViewById(R.id.no_listview);
        // The articles load asynchronously; the wait ends once the adapter has any row.
        waitUntil("the articles", () -> list.getAdapter().getCount() > 0);
        settle(300);
        return home;
    }

    HomeFragment openHome() {
        return openHome("13800000001", "123456");
    }

    /** These views' texts, joined by spaces. */
    static String text(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // The separator depends on the builder's length, so an empty first text adds none:
            // texts "" and "B" give "B", while "A", "" and "B" give "A  B".
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** Clicks the view: the intent it started, if any, stays listed. */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Peeking leaves the intent queued, so started can still take it.
        return shadowOf(activity).peekNextStartedActivity();
    }

    static String started(Activity from) {
        // getNextStartedActivity removes the intent, so each call reads the following one; if
        // nothing was started it returns null and this line throws.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The newest showing dialog with a text that holds this part. */
    static Dialog dialogWith(String part) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The search runs from the end, so the newest matching dialog wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            // The dialog's texts are joined with newlines, so a part that spans two views matches
            // only if it includes the newline.
            if (dialog.isShowing() && String.join("\n", texts(dialog.getWindow().getDecorView())).contains(part)) {
                return dialog;
            }
        }
        return null;
    }

    static void clickInDialog(String dialogText, String button) {
        // Throws a NullPointerException when no showing dialog holds the text or no view has the
        // button's text.
        viewWithText(dialogWith(dialogText).getWindow().getDecorView(), button).performClick();
    }

    static View viewWithText(View view, String text) {
        // The whole text must match exactly, not just contain the given text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The search is depth-first with children in order and returns the first match; for a view
        // that is not a ViewGroup the loop ends at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    String field(String key, String id, String field) {
        // The named field, as a string, of the record with this id in the backend's list under
        // key.
        return backend.find(key, "id", id).get(field).getAsString();
    }
}
