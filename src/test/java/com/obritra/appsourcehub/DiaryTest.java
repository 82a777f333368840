package com.obritra.appsourcehub;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obritra.appsourcehub.model.Diary;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DiaryTest extends AppTest {

    /** Writes an entry from the diary's add item and returns the diary as it reopens. */
    DiaryActivity add(DiaryActivity diary, String text) {
        shadowOf(diary).clickMenuItem(R.id.action_add_post);
        Intent open = shadowOf(diary).getNextStartedActivityForResult().intent;
        AddDiaryActivity add = Robolectric.buildActivity(AddDiaryActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.et_message)).setText(text);
        add.findViewById(R.id.btn_post).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(diary).receiveResult(open, Activity.RESULT_OK, null);
        return Robolectric.buildActivity(DiaryActivity.class, shadowOf(diary).getNextStartedActivity()).setup().get();
    }

    static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtStatusMsg)).getText().toString();
    }

    @Test
    public void entriesListNewestFirstOpenAndDelete() throws Exception {
        DiaryActivity diary = Robolectric.buildActivity(DiaryActivity.class).setup().get();
        assertEquals(View.VISIBLE, diary.findViewById(R.id.empty_view).getVisibility());

        diary = add(diary, "first");
        Thread.sleep(1100);
        diary = add(diary, "second");
        Screens.idle(1100);
        RecyclerView list = diary.findViewById(R.id.msg_board_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("second", text(list, 0));
        assertEquals("first", text(list, 1));

        Screens.touch(list.getChildAt(0), 50);
        Intent open = shadowOf(diary).getNextStartedActivityForResult().intent;
        SingleDiaryActivity entry = Robolectric.buildActivity(SingleDiaryActivity.class, open).setup().get();
        assertEquals("second", ((TextView) entry.findViewById(R.id.txtStatusMsg)).getText().toString());

        Screens.touch(list.getChildAt(1), 800);
        Screens.tapAlertItem(0);
        assertEquals(1, Diary.count(Diary.class));
        assertEquals("second", Diary.listAll(Diary.class).get(0).getMessage());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
