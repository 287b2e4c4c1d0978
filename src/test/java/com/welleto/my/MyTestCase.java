package com.welleto.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.welleto.AppTestCase;
import com.welleto.main.R;
import com.welleto.widget.LockView;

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

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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

    String nextName(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** Taps the text in the newest showing dialog that has it: a list's item as an item click. */
    static void tap(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View view = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), text) : null;
            if (view != null) {
                click(view);
                return;
            }
        }
        fail("no dialog shows " + text);
    }

    /** A row, made by the list's adapter, that shows text, or null. */
    static View row(View root, int listId, String text) {
        if (root == null) {
            return null;
        }
        AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    static void click(View view) {
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the gesture through the LockView's points, given as the digits 1-9 of the password. */
    static void draw(Activity activity, String password) {
        LockView lock = (LockView) activity.findViewById(R.id.lckview);
        float width = lock.getWidth() - lock.getPaddingLeft() - lock.getPaddingRight();
        float height = lock.getHeight() - lock.getPaddingTop() - lock.getPaddingBottom();
        float cell = Math.min(width, height) / 3f;
        float left = lock.getPaddingLeft() + (width - cell * 3) / 2f;
        float top = lock.getPaddingTop() + (height - cell * 3) / 2f;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int k = 0; k < password.length(); k++) {
            int i = password.charAt(k) - '1';
            x = left + cell * (i % 3 + 0.5f);
            y = top + cell * (i / 3 + 0.5f);
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }
}
