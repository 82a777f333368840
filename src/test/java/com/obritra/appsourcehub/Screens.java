package com.obritra.appsourcehub;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests do on screens as a user would: wait, tap list rows and dialog items. */
public class Screens {

    /**
     * Advances the paused main looper's clock, running tasks due within millis; no real time
     * passes.
     */
    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until done holds, as replies from other threads arrive; 15 s at most. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 300 rounds of 50 ms real sleep and 50 ms looper time: 15 s of real time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(50);
        }
        // Checked once more after the last round, so a condition met in that round still passes.
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Lays the list (or grid) out as a screen of 1080 x 1920 and returns its row (cell) at position. */
    public static View row(android.widget.AbsListView list, int position) {
        // Views in a test are never laid out by a screen; without measure and layout getChildAt
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Children are counted from the first visible row; a position off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps item position of the popup menu shown last. */
    public static void tapPopupItem(int position) {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = listIn(popup.getContentView());
        items.performItemClick(null, position, position);
        idle(0);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        // Searches depth first and returns null when the popup holds no ListView.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the list item index of the latest dialog (an AlertDialog with items). */
    public static void tapAlertItem(int index) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        idle(0);
    }

    /** Touches the middle of view as a finger would, holding it for millis. */
    public static void touch(View view, long millis) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates, which the root view's touch dispatch
        // expects.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        idle(millis);
        // The up event keeps the down time, and its event time of down + millis makes the press
        // last millis.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + millis, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** The text of the Snackbar shown last on the activity's screen, or null. */
    public static String snackbar(android.app.Activity activity) {
        // Idles first so a snackbar posted to the looper is on screen before it is read.
        idle(0);
        android.widget.TextView text = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    public static MaterialDialog materialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps item index of the latest dialog's list. */
    public static void tapDialogItem(int index) {
        RecyclerView list = materialDialog().getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
        idle(0);
    }
}
