package com.welleto.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welleto.AppTestCase;
import com.welleto.base.BaseActivity;
import com.welleto.main.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the "my" page's tests: typing, tapping in dialogs and lists, gestures, results. */
abstract class MyTestCase extends AppTestCase {
    private final Map<Activity, Activity> openers = new HashMap<>();
    private final Map<Activity, Intent> intents = new HashMap<>();

    /** Types each text into the field of the id before it, then clicks the button. */
    static void submit(Activity activity, int button, Object... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) activity.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        activity.findViewById(button).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The activity shows no loading dialog: its requests are answered. */
    static boolean idle(Activity activity) {
        return !((BaseActivity) activity).mCommonLoadDialog.isShowing();
    }

    void toast(String text) {
        waitUntil("toast " + text, () -> text.equals(lastToast()));
    }

    @Override
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        Activity next = super.next(from);
        openers.put(next, from);
        intents.put(next, intent);
        return next;
    }

    /** Hands the activity's result back to the one that opened it with next(). */
    void handBack(Activity activity) {
        shadowOf(openers.get(activity)).receiveResult(intents.get(activity), shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
    }

    /** The simple name of the activity that the given one started last, or null. */
    static String nextName(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Taps the text in the newest showing dialog that has it: a list's item as an item click. */
    static void tap(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (view != null) {
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    list.performItemClick(view, list.getPositionForView(view), 0);
                } else {
                    view.performClick();
                }
                return;
            }
        }
        fail("no dialog shows " + text);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A row, made by the list's adapter, that shows text, or null. */
    static View row(View root, int listId, String text) {
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    static View row(Activity activity, int listId, String text) {
        return row(activity.getWindow().getDecorView(), listId, text);
    }

    /** Draws the gesture through the LockView's points (its padding even), given as the digits 1-9. */
    static void draw(Activity activity, String password) {
        View lock = activity.findViewById(R.id.lckview);
        int pad = lock.getPaddingLeft();
        float width = lock.getWidth() - 2 * pad;
        float height = lock.getHeight() - 2 * pad;
        float cell = Math.min(width, height) / 3f;
        for (int k = 0; k <= password.length(); k++) {
            int i = password.charAt(Math.min(k, password.length() - 1)) - '1';
            float x = pad + (width - cell * 3) / 2f + cell * (i % 3 + 0.5f);
            float y = pad + (height - cell * 3) / 2f + cell * (i / 3 + 0.5f);
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == password.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** Draws the gesture on the screen, then again on the repeat screen that it opens; gives the latter. */
    Activity drawTwice(Activity activity, String password) {
        draw(activity, password);
        Activity repeat = next(activity);
        draw(repeat, password);
        return repeat;
    }
}
