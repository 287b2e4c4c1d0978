package com.welleto.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.welleto.AppTestCase;
import com.welleto.fragment.HomeFragment;
import com.welleto.main.R;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The home screen's tests: opening it logged in, and finding what it shows. */
abstract class HomeCase extends AppTestCase {

    @After
    public void stopPlayer() {
        XmPlayerManager.getInstance(null).playList(null, -1);
    }

    /** Logs in and opens the home screen once its articles have loaded. */
    protected HomeFragment openHome(String account, String password) {
        loginAs(account, password);
        HomeFragment home = start(HomeFragment.class);
        ListView list = home.findViewById(R.id.no_listview);
        waitUntil("the articles", () -> list.getAdapter().getCount() > 0);
        settle(300);
        return home;
    }

    protected HomeFragment openHome() {
        return openHome("13800000001", "123456");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The showing dialog, newest first, with a text that holds this part, or null. */
    protected static Dialog dialogWith(String part) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                for (String text : texts(dialog.getWindow().getDecorView())) {
                    if (text.contains(part)) {
                        return dialog;
                    }
                }
            }
        }
        return null;
    }

    /** Clicks the view of the shown dialog that shows this text. */
    protected static void clickInDialog(String dialogText, String button) {
        View root = dialogWith(dialogText).getWindow().getDecorView();
        viewWithText(root, button).performClick();
    }

    protected static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The class name of the activity the given one started last, taken off the list. */
    protected static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    protected String field(String key, String id, String field) {
        JsonElement value = backend.find(key, "id", id).get(field);
        return value == null ? null : value.getAsString();
    }
}
