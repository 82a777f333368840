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

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the list out as a screen of 1080 x 1920 and returns its row at position. */
    public static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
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
