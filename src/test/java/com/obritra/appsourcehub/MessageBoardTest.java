/*
 * Exercises the message board: paging, likes, opening, deleting, reporting and posting. Posts are
 * created directly over HTTP, and the board is opened as a chosen user. open() saves user_id
 * before building MessageBoard, so the board loads as that user. The list fills asynchronously,
 * which is why the checks wait with Screens.waitFor. shown() reads the activity's private
 * feedItems through reflection to see the loaded data, while row() lays the list out so rows exist
 * before they are read or clicked.
 */
package com.obritra.appsourcehub;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obritra.appsourcehub.model.FeedItem;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;
import com.obritra.appsourcehub.utils.Utils;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageBoardTest extends AppTest {

    Context app = RuntimeEnvironment.getApplication();
    ApiInterface api;
    MessageBoard board;
    ListView list;

    @Before
    public void startServer() throws Exception {
        server();
        api = ApiClient.getClient().create(ApiInterface.class);
    }

    /**
     * Registers a user with the password "pw" and logs in to get the id the server assigned.
     */
    String user(String email) throws Exception {
        api.setRegister("Zaid", "Noor", "zaid", "M", "Jordan", email, "pw", "").execute();
        return api.getLoginDetails(email, "pw").execute().body().getUserid();
    }

    /**
     * Posts a form with userid and message to API_ADD_POST through OkHttp, without the app's
     * screens; execute() waits for the reply, so posts reach the server in call order.
     */
    void post(String userid, String message) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(com.obritra.appsourcehub.utils.API.API_ADD_POST)
                .post(new FormEncodingBuilder().add("userid", userid).add("message", message).build()).build()).execute();
    }

    void open(String userid) {
        // user_id must be saved before the activity is built; an empty id opens the board with no
        // user.
        new Utils(app).saveString("user_id", userid);
        board = Robolectric.buildActivity(MessageBoard.class).setup().get();
        list = board.findViewById(R.id.msg_board_list);
        Screens.waitFor(() -> list.getAdapter() != null);
    }

    /** The message of the board's list at row, or null while the list is (re)loading. */
    FeedItem.FeedData shown(int row) {
        // An empty list, as during a reload, gives null for any row.
        List<?> items = (List<?>) readField(board, "feedItems");
        return items.size() > row ? (FeedItem.FeedData) items.get(row) : null;
    }

    /**
     * Looks only at fields declared on the owner's own class, not inherited ones; any reflection
     * failure becomes a test failure.
     */
    static Object readField(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    String likes(int row) {
        return ((TextView) Screens.row(list, row).findViewById(R.id.txtLike)).getText().toString();
    }

    @Test
    public void theBoardListsPagesLikesAndOpensMessages() throws Exception {
        String author = user("author@example.org"), reader = user("reader@example.org");
        // 25 posts mean a first page of 20 with 5 left for the next; the newest is expected first,
        // so row 0 shows "salaam 25".
        for (int i = 1; i <= 25; i++) post(author, "salaam " + i);
        open(reader);
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("salaam 25", ((TextView) Screens.row(list, 0).findViewById(R.id.txtStatusMsg)).getText().toString());
        assertEquals("0 like", likes(0));

        // A like toggles: the first tap sets liked to "1" and shows "1 like", the second sets it
        // back to "0" and "0 like".
        Screens.row(list, 0).findViewById(R.id.ly_feed_like).performClick();
        Screens.waitFor(() -> "1".equals(shown(0).getLiked()));
        assertEquals("1 like", likes(0));
        Screens.row(list, 0).findViewById(R.id.ly_feed_like).performClick();
        Screens.waitFor(() -> "0".equals(shown(0).getLiked()));
        assertEquals("0 like", likes(0));

        // Selecting and laying out row 19, the last of the first page, makes the board fetch the
        // next page; at least 25 rows must follow.
        list.setSelection(19);
        Screens.row(list, 19);
        Screens.waitFor(() -> list.getAdapter().getCount() > 20);
        assertTrue(list.getAdapter().getCount() >= 25);

        list.setSelection(0);
        Screens.row(list, 0).findViewById(R.id.rl_feed_main).performClick();
        Intent open = shadowOf(board).getNextStartedActivity();
        // The message screen is built from the exact intent the board started and must show the
        // same text.
        SingleFeedActivity message = Robolectric.buildActivity(SingleFeedActivity.class, open).setup().get();
        assertEquals("salaam 25", ((TextView) message.findViewById(R.id.txtStatusMsg)).getText().toString());
    }

    @Test
    public void ownMessagesAreDeletedAndOthersBlocked() throws Exception {
        String other = user("other@example.org"), me = user("me@example.org");
        // 21 posts from the other user plus the newest from me: row 0 is mine, and the list still
        // needs a second page.
        for (int i = 0; i < 21; i++) post(other, "from the other");
        post(me, "from me");
        open(me);
        list.setSelection(19);
        Screens.row(list, 19);
        Screens.waitFor(() -> list.getAdapter().getCount() > 20);
        // a long press asks what to do, and is consumed: no tap opens the message behind the dialog
        list.setSelection(0);
        // The long press must report itself handled (true). For an own post, item 0 deletes it,
        // after which the board reloads with another user's post at row 0.
        assertTrue(Screens.row(list, 0).findViewById(R.id.rl_feed_main).performLongClick());
        Screens.tapAlertItem(0);
        Screens.waitFor(() -> shown(0) != null && !"from me".equals(shown(0).getMessage()));
        assertEquals("from the other", shown(0).getMessage());
        // the reloaded board pages on as before
        list.setSelection(19);
        Screens.row(list, 19);
        Screens.waitFor(() -> list.getAdapter().getCount() > 20);

        list.setSelection(0);
        // For another user's post, item 0 reports it; once the Snackbar appears, the server's
        // first page for me must not contain the reported id.
        String reported = shown(0).getId();
        Screens.row(list, 0).findViewById(R.id.rl_feed_main).performLongClick();
        Screens.tapAlertItem(0);
        Screens.waitFor(() -> Screens.snackbar(board) != null);
        for (FeedItem.FeedData left : api.getMessageBoard(me, 0).execute().body().getFeed()) {
            assertTrue(!left.getId().equals(reported));
        }
    }

    @Test
    public void postingNeedsALoginAndAPostIsListedNext() throws Exception {
        // With no user saved, the add-post menu item must show the login alert instead of opening
        // a screen.
        open("");
        shadowOf(board).clickMenuItem(R.id.action_add_post);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.lbl_loagin_alert), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());

        open(user("poster@example.org"));
        shadowOf(board).clickMenuItem(R.id.action_add_post);
        // AddPostActivity is built from the intent the board started.
        AddPostActivity add = Robolectric.buildActivity(AddPostActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_message)).setText("Jumuah mubarak");
        add.findViewById(R.id.btn_post).performClick();
        Screens.waitFor(add::isFinishing);
        // After posting, the board is rebuilt from the intent AddPostActivity started, and the new
        // post must come first.
        board = Robolectric.buildActivity(MessageBoard.class, shadowOf(add).getNextStartedActivity()).setup().get();
        list = board.findViewById(R.id.msg_board_list);
        Screens.waitFor(() -> shown(0) != null);
        assertEquals("Jumuah mubarak", shown(0).getMessage());
    }
}
