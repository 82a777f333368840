/*
 * Shows a paged message board in a list and lets the user like, unlike, report and delete posts
 * through Retrofit calls. onCreate builds the adapter and list, then loadData clears the rows and
 * asks getMessageBoard for the first page at offset 0. Later pages come either from the adapter's
 * load-more callback or from the list's scroll listener, and both add 20 to fromlimit before
 * calling getMessageBoard. feedItems is handed to the adapter and edited by the callbacks: likes
 * and dislikes change a row in place by position, while a successful delete reloads everything
 * from offset 0.
 */
package com.obritra.appsourcehub;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.obritra.appsourcehub.adapter.FeedListAdapter;
import com.obritra.appsourcehub.model.DeleteFeedResponse;
import com.obritra.appsourcehub.model.FeedItem;
import com.obritra.appsourcehub.model.LikeFeedResponse;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing FeedListAdapter.FeedLikeInterface routes each row's like, dislike, delete and
 * report actions from the adapter back into this activity.
 */
public class MessageBoard extends AppCompatActivity implements View.OnClickListener, FeedListAdapter.FeedLikeInterface, AdapterView.OnItemClickListener {

    public static MessageBoard instance;
    private ListView msg_board_list;
    private FeedListAdapter listAdapter;
    private List<FeedItem.FeedData> feedItems;
    private String URL_FEED = "http://api.androidhive.info/feed/feed.json";
    private TextView tv_title;
    private RelativeLayout rl_msg_board;
    private ImageView iv_add_post;
    private TextView tvEmptyView;
    public OnLoadMoreListener onLoadMoreListener;
    private ProgressDialog mProgress;
    ApiInterface apiService;
    private Utils utils;

    /**
     * Offset sent with the next page request. It starts at 0, grows by 20 per page request and is
     * reset to 0 by loadData.
     */
    int fromlimit = 0;
    boolean loadMore = false;
    private TextView loading_bar;
    Handler handler;
    AdView mAdmobView;
    LinearLayout banner_container;

    /**
     * Guards scroll paging. It starts true, and only a page response or failure sets it false, so
     * the scroll listener cannot ask for page two before the first page has answered.
     */
    Boolean loadingMore = true;
    /**
     * Row count the list reaches when every page so far came back full. The scroll listener
     * compares the visible end of the list with it and raises it by 20 per request.
     */
    int mTotalItemCount = 20;
    Boolean stopLoadingData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_board);
        rl_msg_board = (RelativeLayout) findViewById(R.id.rl_msg_board);
        msg_board_list = (ListView) findViewById(R.id.msg_board_list);

        msg_board_list.setClickable(true);
        msg_board_list.setLongClickable(true);
        feedItems = new ArrayList<FeedItem.FeedData>();
        Actionbar(getString(R.string.app_name));
        // Static reference to the live activity, so other classes can call back into it. It is
        // cleared when this instance is destroyed.
        instance = this;

        loading_bar = (TextView) findViewById(R.id.loading_bar);

        utils = new Utils(this);

        // Sends one screen-view hit for this activity each time it is created.
        Tracker t = Utils.getInstance(MessageBoard.this).getAnalytics().newTracker(R.xml.global_tracker);
        t.setScreenName("MessageBoard Activity");
        t.send(new HitBuilders.ScreenViewBuilder().build());


        mAdmobView = (AdView) findViewById(R.id.banner_container);
        // The request is built even when no ad is loaded, because it is only used in the branch
        // below.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();

        // Start loading the ad in the background.
        boolean isRemoveAdsPurchased = Utils.getInstance(MessageBoard.this).loadBoolean("pref_is_remove_ads_purchased");
        // Users with the stored remove-ads flag get no ad request and the banner is hidden.
        if (!isRemoveAdsPurchased) {
            mAdmobView.loadAd(adRequest);
        } else {
            mAdmobView.setVisibility(View.GONE);
        }

        // Offline, the banner is hidden too, whatever the purchase flag says.
        if (!Utils.getInstance(getApplicationContext()).isNetworkAvailable()) {
            mAdmobView.setVisibility(View.GONE);
        }

        // A single progress dialog is shared by every request below, and each successful response
        // dismisses it.
        mProgress = new ProgressDialog(MessageBoard.this);
        apiService =
                ApiClient.getClient().create(ApiInterface.class);

        tvEmptyView = (TextView) findViewById(R.id.empty_view);

        handler = new Handler();
        listAdapter = new FeedListAdapter(MessageBoard.this, feedItems);
        listAdapter.setFeedLikeInterface(MessageBoard.this);

        // Adapter-driven paging: it shares fromlimit and loadMore with the scroll listener, so
        // either path moves the same offset forward.
        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                LogUtils.i("onLoadMore");

                // A null row is appended right away and taken off 1000 ms later, just before the
                // request. If the network is down at that moment, the offset is not advanced and
                // only a snackbar is shown.
                feedItems.add(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        feedItems.remove(feedItems.size() - 1);
                        if (utils.isNetworkAvailable()) {
                            // Example: after the first page fromlimit is 0, so this call asks for
                            // offset 20, and the next one asks for offset 40.
                            fromlimit = fromlimit + 20;
                            loadMore = true;
                            getMessageBoard(loadMore, fromlimit, utils.loadString("user_id"));
                        } else {
                            Snackbar.make(rl_msg_board, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
                        }
                    }
                }, 1000);
            }
        });

        // First page. Offline, the list stays empty and hidden from the start, since nothing sets
        // the adapter until a first page arrives.
        if (utils.isNetworkAvailable()) {
            loadData();
        } else {
            Snackbar.make(rl_msg_board, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
        }

        msg_board_list.setOnItemClickListener(this);
        msg_board_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Load the next page once the last loaded item becomes visible
                if (firstVisibleItem + visibleItemCount == mTotalItemCount && !loadingMore
                        && !stopLoadingData && utils.isNetworkAvailable()) {
                    loading_bar.setVisibility(View.VISIBLE);
                    // Example: with 20 rows loaded, firstVisibleItem 14 plus 6 visible rows equals
                    // 20, so this asks for offset 20 and expects 40 rows. If that page brings only
                    // 5 rows, the list holds 25 and never reaches 40, so scroll paging stops.
                    fromlimit = fromlimit + 20;
                    mTotalItemCount += 20;
                    loadMore = true;

                    getMessageBoard(loadMore, fromlimit, utils.loadString("user_id"));
                    // The Retrofit callback runs later on the main thread, so setting this after
                    // the call still blocks repeat triggers until the response clears it.
                    loadingMore = true;

                }

            }
        });

    }

    /**
     * Installs the toolbar as the action bar with a back arrow, and sets the title inside an HTML
     * font tag so it shows in white.
     */
    public void Actionbar(String title) {

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan("MyTypeface.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
// Update the action bar title with the TypefaceSpan instance
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + s + "</font>"));

        // Replaces the default up indicator. Pressing it arrives in onOptionsItemSelected as
        // android.R.id.home.
        Drawable upArrow = getResources().getDrawable(R.drawable.ic_back);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    @Override
    public void onClick(View view) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.msg_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Both handled cases still fall through to the super call below, and its return value is
        // what gets returned.
        switch (id) {

            case android.R.id.home:
                finish();
                break;

            case R.id.action_add_post:
                // An empty stored user_id means no logged-in user, so the login prompt is shown
                // instead of the post editor.
                if (!utils.loadString("user_id").equals("")) {
                    Intent i = new Intent(this, AddPostActivity.class);
                    // False tells AddPostActivity that this is a new post rather than an edit.
                    // This activity then finishes, so the board is not left on the back stack.
                    i.putExtra("isEditClicked", false);
                    startActivity(i);
                    finish();
                } else {
                    LoginAlert();
                }

                break;

        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onLikeFeed(int position, String user_id, String msg_id, int likes_count) {

        if (utils.isNetworkAvailable()) {
            likeFeed(position, user_id, msg_id, likes_count);
        } else {
            Snackbar.make(rl_msg_board, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches one page at the given offset. load false means a first page: the progress dialog is
     * shown, and rows are added and the adapter attached. load true appends rows to an already
     * attached adapter.
     */
    public void getMessageBoard(boolean load, int limit, String user_id) {

        mProgress.setMessage(getString(R.string.str_please_wait));
        // Pages after the first rely on loading_bar or the null row instead of the blocking
        // dialog.
        if (!load)
            mProgress.show();

        Call<FeedItem> call = apiService.getMessageBoard(user_id, limit);
        call.enqueue(new Callback<FeedItem>() {
            @Override
            public void onResponse(Call<FeedItem> call, Response<FeedItem> response) {

                // Every response, even an empty or error one, reopens paging and hides the inline
                // loading text.
                mProgress.dismiss();
                loadingMore = false;
                loading_bar.setVisibility(View.INVISIBLE);

                List<FeedItem.FeedData> dataList = new ArrayList<>();
                LogUtils.i("Response : " + response.toString());
                // A non-2xx response has a null body and counts as an empty page.
                dataList = response.body() != null ? response.body().getFeed() : dataList;

                LogUtils.i("Feed Data Size : " + feedItems.size());

                // A page with rows is appended in both modes. The first-page branch attaches the
                // adapter only here, so it stays unattached until a non-empty first page arrives.
                if (dataList.size() > 0) {

                    if (load) {
                        LogUtils.i("loadMore : " + load);
                        feedItems.addAll(dataList);
                        // Tells the adapter the load-more request it started has finished, before
                        // the new rows are shown.
                        listAdapter.setLoaded();
                        listAdapter.notifyDataSetChanged();
                    } else {
                        LogUtils.i("Feed Msg : " + dataList.get(0).getMessage());
                        LogUtils.i("Feed img url : http://feedhost.example/message_image/" + dataList.get(0).getImg_src());
                        LogUtils.i("Prof pic url : http://feedhost.example/profile/" + dataList.get(0).getProfile_img());

                        feedItems.addAll(dataList);
                        msg_board_list.setVisibility(View.VISIBLE);
                        tvEmptyView.setVisibility(View.GONE);
                        msg_board_list.setAdapter(listAdapter);
                    }

                } else {

                    // An empty later page changes nothing visible. An empty first page swaps the
                    // list for the empty-state text.
                    if (!load) {

                        if (dataList.isEmpty()) {
                            msg_board_list.setVisibility(View.GONE);
                            tvEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            msg_board_list.setVisibility(View.VISIBLE);
                            tvEmptyView.setVisibility(View.GONE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<FeedItem> call, Throwable t) {
                // Log error here since request failed, and reopen paging as a response does
                LogUtils.i(t.toString());
                // Failure clears the same flags as a response, so a dropped request does not
                // freeze paging.
                mProgress.dismiss();
                loadingMore = false;
                loading_bar.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Sends a like for msg_id and, on success, updates the row at position. position must still
     * index the same item in feedItems when the answer arrives, or a different row is changed.
     */
    public void likeFeed(final int position, String user_id, String msg_id, final int likes_count) {

        LogUtils.i("pos : " + position);
        LogUtils.i("user_id : " + user_id);
        LogUtils.i("msg_id : " + msg_id);
        LogUtils.i("likes_count : " + likes_count);

        Call<LikeFeedResponse> call = apiService.likeFeed(user_id, msg_id);
        call.enqueue(new Callback<LikeFeedResponse>() {
            @Override
            public void onResponse(Call<LikeFeedResponse> call, Response<LikeFeedResponse> response) {

                int statusCode = response.code();
                // An error status has no body: it fails as a network error does.
                if (response.body() == null) {
                    // Calls this callback's own onFailure, so an error status shows the same
                    // unable-to-like snackbar as a network error.
                    onFailure(call, new Throwable("HTTP " + statusCode));
                    return;
                }
                LogUtils.i(response.body().toString());
                LogUtils.i("resultsuccess", response.body().getSuccess());
                LogUtils.i("resultmessage", response.body().getMessage());
                mProgress.dismiss();

                String result = response.body().getSuccess();
                String resultMsg = response.body().getMessage();

                // The server reports success as the string "1". Any other value counts as a
                // refusal.
                if (result.equals("1")) {
                    LogUtils.i("Before Liking : " + feedItems.get(position).getLikes());
                    // The new count comes from the count the adapter passed in, not from the
                    // stored row. Example: likes_count 4 becomes 5 and liked becomes "1", then the
                    // adapter redraws.
                    feedItems.get(position).setLikes(likes_count + 1);
                    LogUtils.i("After Liking : " + feedItems.get(position).getLikes());
                    feedItems.get(position).setLiked("1");
                    listAdapter.notifyDataSetChanged();
                } else {
                    Snackbar.make(rl_msg_board, getResources().getString(R.string.unable_to_like), Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LikeFeedResponse> call, Throwable t) {
                Snackbar.make(rl_msg_board, getResources().getString(R.string.unable_to_like), Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Starts over from the first page. It resets the offset and expected row count, so both paging
     * paths begin again at 20.
     */
    public void loadData() {

        if (utils.isNetworkAvailable()) {
            loadMore = false;
            // Cleared before the request so the first-page branch of getMessageBoard does not add
            // to stale rows, and paging starts again after the first page.
            feedItems.clear();
            fromlimit = 0;
            mTotalItemCount = 20;
            getMessageBoard(loadMore, 0, utils.loadString("user_id"));
        } else {
            Snackbar.make(rl_msg_board, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
        }

    }

    /**
     * Reports a post. Success and refusal both show the server's own message text, and only a
     * failed or bodiless call uses the local unable-to-report string.
     */
    public void reportFeed(String msg_id, String user_id) {

        LogUtils.i("user_id : " + user_id);
        LogUtils.i("msg_id : " + msg_id);

        Call<DeleteFeedResponse> call = apiService.reportFeed(msg_id, user_id);
        call.enqueue(new Callback<DeleteFeedResponse>() {
            @Override
            public void onResponse(Call<DeleteFeedResponse> call, Response<DeleteFeedResponse> response) {

                int statusCode = response.code();
                // An error status has no body: it fails as a network error does.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + statusCode));
                    return;
                }
                LogUtils.i(response.body().toString());
                LogUtils.i("resultsuccess", response.body().getSuccess());
                LogUtils.i("resultmessage", response.body().getMessage());
                // Dismissing here is harmless when no dialog is showing, because reports never
                // open the progress dialog.
                mProgress.dismiss();

                String result = response.body().getSuccess();
                String resultMsg = response.body().getMessage();

                if (result.equals("1")) {
                    Snackbar.make(rl_msg_board, resultMsg, Snackbar.LENGTH_SHORT).show();
                } else {
                    Snackbar.make(rl_msg_board, resultMsg, Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DeleteFeedResponse> call, Throwable t) {
                Snackbar.make(rl_msg_board, getResources().getString(R.string.unable_to_report), Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Deletes a post on the server. On success, the whole list is reloaded rather than one row
     * being removed, so positions held by the adapter start fresh.
     */
    public void deleteFeed(String msg_id) {

        LogUtils.i("msg_id : " + msg_id);

        Call<DeleteFeedResponse> call = apiService.deleteFeed(msg_id);
        call.enqueue(new Callback<DeleteFeedResponse>() {
            @Override
            public void onResponse(Call<DeleteFeedResponse> call, Response<DeleteFeedResponse> response) {

                int statusCode = response.code();
                // An error status has no body: it fails as a network error does.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + statusCode));
                    return;
                }
                LogUtils.i(response.body().toString());
                LogUtils.i("resultsuccess", response.body().getSuccess());
                LogUtils.i("resultmessage", response.body().getMessage());
                mProgress.dismiss();

                String result = response.body().getSuccess();
                String resultMsg = response.body().getMessage();

                if (result.equals("1")) {

                    if (utils.isNetworkAvailable()) {
                        // loadData checks the network again itself. This check only decides which
                        // path shows the no-network snackbar.
                        loadData();
                    } else {
                        Snackbar.make(rl_msg_board, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
                    }

                } else {
                    Snackbar.make(rl_msg_board, getResources().getString(R.string.unable_to_delete), Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DeleteFeedResponse> call, Throwable t) {
                Snackbar.make(rl_msg_board, getResources().getString(R.string.unable_to_delete), Snackbar.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Mirror of likeFeed that sends a dislike. Unlike onLikeFeed, it sends the request without
     * checking the network first, so offline it ends in onFailure with the unable-to-dislike
     * message.
     */
    @Override
    public void onDisLikeFeed(final int position, String user_id, String msg_id, final int likes_count) {
        LogUtils.i("pos : " + position);
        LogUtils.i("user_id : " + user_id);
        LogUtils.i("msg_id : " + msg_id);
        LogUtils.i("likes_count : " + likes_count);

        Call<LikeFeedResponse> call = apiService.disLikeFeed(user_id, msg_id);
        call.enqueue(new Callback<LikeFeedResponse>() {
            @Override
            public void onResponse(Call<LikeFeedResponse> call, Response<LikeFeedResponse> response) {

                int statusCode = response.code();
                // An error status has no body: it fails as a network error does.
                if (response.body() == null) {
                    onFailure(call, new Throwable("HTTP " + statusCode));
                    return;
                }
                LogUtils.i(response.body().toString());
                LogUtils.i("resultsuccess", response.body().getSuccess());
                LogUtils.i("resultmessage", response.body().getMessage());
                mProgress.dismiss();

                String result = response.body().getSuccess();
                String resultMsg = response.body().getMessage();

                if (result.equals("1")) {
                    LogUtils.i("Before Liking : " + feedItems.get(position).getLikes());
                    // Example: likes_count 5 becomes 4 and liked becomes "0". The count is taken
                    // from the caller's value, not read from the row.
                    feedItems.get(position).setLikes(likes_count - 1);
                    LogUtils.i("After Liking : " + feedItems.get(position).getLikes());
                    feedItems.get(position).setLiked("0");
                    listAdapter.notifyDataSetChanged();

                } else {
                    Snackbar.make(rl_msg_board, getResources().getString(R.string.unable_to_dislike), Snackbar.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<LikeFeedResponse> call, Throwable t) {
                Snackbar.make(rl_msg_board, getResources().getString(R.string.unable_to_dislike), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


    }

    @Override
    public void onDestroy() {
        // The banner view is destroyed even when no ad was loaded into it.
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        // The static reference is cleared only if it still points here. A newer instance that was
        // created before this one was destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDeleteFeed(String msg_id) {

        // The request is sent without a network check. Offline, it reaches deleteFeed's onFailure
        // and shows the unable-to-delete snackbar.
        deleteFeed(msg_id);
    }

    @Override
    public void onReportFeed(String msg_id, String user_id) {

        // Checked here because reportFeed itself does not check the network.
        if (utils.isNetworkAvailable()) {
            reportFeed(msg_id, user_id);
        } else {
            Snackbar.make(rl_msg_board, getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT).show();
        }


    }

    /**
     * Non-cancelable prompt shown when adding a post without a stored user_id. Login opens
     * LoginActivity and leaves this board underneath, and Cancel only closes the dialog.
     */
    public void LoginAlert() {

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.lbl_loagin_alert))
                .setCancelable(false)

                .setPositiveButton(getString(R.string.lbl_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // This activity is not finished here, so returning from login comes back
                        // to the board.
                        Intent intent = new Intent(MessageBoard.this, LoginActivity.class);
                        startActivity(intent);
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();
            }
        }).show();

    }


}
