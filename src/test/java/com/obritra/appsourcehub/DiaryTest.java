/*
 * Drives the diary screens through Robolectric: listing, adding with and without a picture,
 * opening, deleting and paging. add goes through the add menu item and AddDiaryActivity, then
 * hands back the DiaryActivity that the diary starts in its place, so each call replaces the
 * screen the test holds. scrollTo and text work on the RecyclerView without frames being drawn.
 * Screens.idle advances time for pages that load a second after they are asked for.
 */
package com.obritra.appsourcehub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obritra.appsourcehub.model.Diary;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DiaryTest extends AppTest {

    /** Writes an entry (with a picture unless null) from the diary's add item and returns the diary as it reopens. */
    DiaryActivity add(DiaryActivity diary, String text, Uri picture) {
        // The add item starts AddDiaryActivity for a result. Its intent is kept both to build that
        // screen and to answer the diary with it.
        shadowOf(diary).clickMenuItem(R.id.action_add_post);
        Intent open = shadowOf(diary).getNextStartedActivityForResult().intent;
        AddDiaryActivity add = Robolectric.buildActivity(AddDiaryActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.et_message)).setText(text);
        // With a picture, the picker that btn_picture starts is answered with the Uri as its data.
        if (picture != null) {
            add.findViewById(R.id.btn_picture).performClick();
            shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(picture));
        }
        add.findViewById(R.id.btn_post).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // On a RESULT_OK answer the diary starts a fresh DiaryActivity. That one is built and
        // returned, so later steps see the reloaded list.
        shadowOf(diary).receiveResult(open, Activity.RESULT_OK, null);
        return Robolectric.buildActivity(DiaryActivity.class, shadowOf(diary).getNextStartedActivity()).setup().get();
    }

    /** Scrolls the list to position and lays it out again in its place, as the next frame would. */
    static void scrollTo(RecyclerView list, int position) {
        // scrollToPosition only requests a scroll and no frame follows in the test. Measuring and
        // laying out again at the current size binds the rows and lets the adapter see how near
        // the end it is.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtStatusMsg)).getText().toString();
    }

    @Test
    public void entriesListNewestFirstOpenWithTheirPictureDeleteAndPageOn() throws Exception {
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        assertEquals(View.VISIBLE, diary.findViewById(R.id.empty_view).getVisibility());
        File photo = new File(diary.getCacheDir(), "day.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Ten rows dated in 2000 sort after the two new entries, giving 12 in all. That is more
        // than the first page, whose loading row sits at position 10.
        for (int i = 0; i < 10; i++) new Diary("1", "older", "01-01-2000 10:00:0" + i, null, null).save();

        diary = add(diary, "first", null);
        // The pause of over a second gives the second entry a later time than the first, since the
        // stored times carry whole seconds. Newest-first then puts it on top.
        Thread.sleep(1100);
        diary = add(diary, "second", Uri.fromFile(photo));
        RecyclerView list = diary.findViewById(R.id.msg_board_list);
        // a layout near the end asks for the next page, which comes a second later: the second, then none;
        // meanwhile the loading row holds no entry to open or delete
        scrollTo(list, 10);
        shadowOf(diary).clearNextStartedActivities();
        // A 600 ms press and a 50 ms tap on the loading row start no activity.
        Screens.touch(list.findViewHolderForAdapterPosition(10).itemView, 600);
        Screens.touch(list.findViewHolderForAdapterPosition(10).itemView, 50);
        assertNull(shadowOf(diary).getNextStartedActivity());
        Screens.idle(1100);
        scrollTo(list, 11);
        Screens.idle(1100);
        scrollTo(list, 0);
        // Twelve entries, the ten older plus the two new, with the newest at the top.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("second", text(list, 0));
        assertEquals("first", text(list, 1));

        // A short touch on the top row opens that entry with its picture shown.
        Screens.touch(list.getChildAt(0), 50);
        Intent open = shadowOf(diary).getNextStartedActivityForResult().intent;
        SingleDiaryActivity entry = Robolectric.buildActivity(SingleDiaryActivity.class, open).setup().get();
        assertEquals("second", ((TextView) entry.findViewById(R.id.txtStatusMsg)).getText().toString());
        assertEquals(View.VISIBLE, entry.findViewById(R.id.feedImage1).getVisibility());

        // A long touch offers an alert whose item 0 deletes the entry from the database. The list
        // shows 11 only after it reloads a second later.
        Screens.touch(list.getChildAt(0), 800);
        Screens.tapAlertItem(0);
        assertEquals(11, Diary.count(Diary.class));
        assertEquals(0, Diary.find(Diary.class, "MESSAGE=?", "second").size());
        scrollTo(list, 0);
        Screens.idle(1100);
        assertEquals(11, list.getAdapter().getItemCount());
    }
}
