/*
 * Shows the user's diary entries from the local Sugar database in a paged RecyclerView, ten at a
 * time with the newest post date first. onCreate sets up the list, the click handlers and the
 * load-more callback. loadData then clears the shared feedItems list and fetches the first page
 * through getMessageBoard. Each load-more call appends a null loading row, removes it after one
 * second and asks getMessageBoard for the next offset. A long press on one of the user's own
 * entries can delete it, which reloads from the first page, and any result from a child screen
 * restarts the activity.
 */
package com.obritra.appsourcehub;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.orm.SugarContext;
import com.obritra.appsourcehub.adapter.DiaryListAdapter;
import com.obritra.appsourcehub.model.Diary;
import com.obritra.appsourcehub.rest.ApiClient;
import com.obritra.appsourcehub.rest.ApiInterface;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.RecyclerItemClickListener;
import com.obritra.appsourcehub.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiaryActivity extends AppCompatActivity {

    private  String URL_FEED = "http://api.androidhive.info/feed/feed.json";
    private RecyclerView msg_board_list;
    private DiaryListAdapter listAdapter;
    private List<Diary> feedItems;
    private ImageView iv_add_post;
    private TextView tv_title;
    private ProgressDialog mProgress;
    private RelativeLayout rl_msg_board;
    private Utils utils;
    private TextView tvEmptyView;
    Handler handler;
    /**
     * Row offset for the query's limit clause. loadData resets it to 0 and each load-more step
     * adds 10, so the third page starts at row 20.
     */
    int fromlimit = 0;
    /**
     * True while appending a further page. False for a first-page load, which shows the progress
     * dialog and attaches the adapter.
     */
    boolean loadMore = false;
    /**
     * Owner id that both filters the query and decides who may delete an entry. onCreate sets it
     * to "1".
     */
    String mUser_id = "";
    public OnLoadMoreListener onLoadMoreListener;
    ApiInterface apiService;
     public AdView mAdmobView;
     LinearLayout banner_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // These flags let the status bar take the colour set below. setStatusBarColor exists only
        // from Lollipop on, hence the version check.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_diary);

        rl_msg_board = (RelativeLayout)findViewById(R.id.rl_msg_board);
        msg_board_list = (RecyclerView)findViewById(R.id.msg_board_list);

        feedItems = new ArrayList<>();
        mUser_id = "1";

        mAdmobView = findViewById(R.id.banner_container);
        final AdRequest adRequest = new AdRequest.Builder().addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB").build();
        // The banner loads only when the stored remove-ads flag is false. With no network it is
        // hidden as well, even if loadAd was already called.
        if (!Utils.getInstance(this).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(adRequest);
        }else{
            mAdmobView.setVisibility(View.GONE);
        }
        if (!Utils.getInstance(getApplicationContext()).isNetworkAvailable()) {
            mAdmobView.setVisibility(View.GONE);
        }

        Actionbar(getString(R.string.app_name));
        Tracker mTracker = Utils.getInstance(this).getAnalytics().newTracker(R.xml.global_tracker);
        mTracker.setScreenName("Diary Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        LinearLayoutManager lm = new LinearLayoutManager(this);
        msg_board_list.setLayoutManager(lm);

        // Positions come from the touched row and index feedItems directly, because the adapter
        // shows this same list.
        msg_board_list.addOnItemTouchListener(
                new RecyclerItemClickListener(this, msg_board_list ,new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, final int position) {
                        // The loading row at the bottom holds no entry to open
                        if (feedItems.get(position) == null) return;
                        //When the item is clicked, launch the selected item
                        final Intent intent = new Intent(DiaryActivity.this, SingleDiaryActivity.class);
                        intent.putExtra("feed_data", (Serializable) feedItems.get(position));
                        // Request code 1 is not checked, since onActivityResult restarts this
                        // screen whatever result comes back.
                        startActivityForResult(intent, 1);
                    }

                    @Override public void onItemLongClick(View view, final int position) {
                        // Only the owner of a post may delete it; the loading row holds no post
                        if (feedItems.get(position) != null && feedItems.get(position).getUserid().equals(mUser_id)) {
                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(DiaryActivity.this);
                            final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(DiaryActivity.this, android.R.layout.simple_list_item_1);
                            arrayAdapter.add(getResources().getString(R.string.str_delete));
                            arrayAdapter.add(getResources().getString(R.string.str_cancel));

                            builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    String strName = arrayAdapter.getItem(which);
                                    // which is the tapped row's index in the adapter built above:
                                    // 0 is delete and 1 is cancel.
                                    switch (which) {

                                        case 0:
                                            // utils is assigned later in onCreate, but this
                                            // handler only runs after a tap, and by then it is
                                            // set.
                                            if (utils.isNetworkAvailable()) {
                                                deleteFeed(feedItems.get(position).getId());
                                            }else {
                                                Snackbar.make(rl_msg_board,getResources().getString(R.string.str_no_net),Snackbar.LENGTH_SHORT).show();
                                            }

                                            break;
                                        case 1:
                                            dialog.dismiss();
                                            break;
                                    }

                                }
                            });
                            builderSingle.show();
                        }
                    }
                })
        );

        // These are created before loadData runs below, because getMessageBoard needs mProgress
        // and the delete path needs utils.
        mProgress = new ProgressDialog(this);
        apiService = ApiClient.getClient().create(ApiInterface.class);
        utils = new Utils(this);
        tvEmptyView = (TextView) findViewById(R.id.empty_view);

        handler = new Handler();

        // The adapter is given the same feedItems list, so every add or remove here needs a
        // matching notify call to keep the view in step.
        listAdapter = new DiaryListAdapter(DiaryActivity.this, msg_board_list,feedItems);
        listAdapter.notifyDataSetChanged();

        listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.i("onLoadMore");
                //add null , so the adapter will check view_type and show progress bar at bottom
                feedItems.add(null);
                listAdapter.notifyItemInserted(feedItems.size() - 1);

                // The one-second delay keeps the loading row visible before the next page is read.
                // The Runnable runs on the thread that created the Handler, here the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // If the Sugar context is not set, the page load is skipped and the
                        // loading row stays in the list.
                        if (SugarContext.getSugarContext() != null) {
                            // remove progress item
                            feedItems.remove(feedItems.size() - 1);
                            // After the removal, size() equals the index the loading row had, so
                            // the right position is notified.
                            listAdapter.notifyItemRemoved(feedItems.size());

                            // advance to the next page of 10 entries
                            fromlimit = fromlimit + 10;
                            loadMore = true;
                            getMessageBoard(loadMore, fromlimit, mUser_id);
                        }
                    }
                }, 1000);

            }
        });
        // Any error from the first load is printed and swallowed so that the screen still opens.
        try {
            loadData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdmobView != null) {
            mAdmobView.destroy();
        }
        super.onDestroy();
    }

    public void Actionbar(String pageTitle){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString s = new SpannableString(pageTitle);
        s.setSpan(new TypefaceSpan("MyTypeface.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Wrapping the title in a font tag makes Html.fromHtml render it in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + s + "</font>"));

        Drawable upArrow =  getResources().getDrawable(R.drawable.ic_back);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.msg_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){

        int id = item.getItemId();

        switch (id) {
            case R.id.action_add_post:
                Intent intent  = new Intent(this, AddDiaryActivity.class);
                intent.putExtra("isEditClicked", false);
                startActivityForResult(intent, 1);
                break;

            case android.R.id.home:
                finish();
                break;
        }

        // Every item, including the ones handled above, is also passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Reads one page of ten entries for userid, newest first, starting at row fromlimit. On load
     * more it appends the rows and clears the adapter's loading state. Otherwise it appends the
     * rows, shows the list and attaches the adapter. The query runs on the calling thread, and the
     * dialog is dismissed within the same call.
     */
    public void getMessageBoard(boolean loadMore, int fromlimit, String userid){
        mProgress.setTitle(getString(R.string.str_loading_title));
        mProgress.setMessage(getString(R.string.str_please_wait));
        if (!loadMore) {
            mProgress.show();
        }
        LogUtils.i("fromlimit"+fromlimit);
        String offset = String.valueOf(fromlimit);
        LogUtils.i("flimit"+offset);
        // The offset is bound as the first limit argument and the page size 10 is joined into the
        // text. For fromlimit 20 this gives "limit 20,10", which is rows 21 to 30.
        List<Diary> diaries = Diary.findWithQuery(Diary.class, "Select * from Diary WHERE USERID=? ORDER BY POSTDATE DESC limit ?,"
                +10, userid,offset);
        for (int i=0;i<diaries.size();i++){
            LogUtils.i("db"+diaries.get(i).getUserid()+diaries.get(i).getMessage()+diaries.get(i).getPost_date()+diaries.get(i).getImage_path()+" ");
        }
        LogUtils.i("diarysize" + diaries.size());
        mProgress.dismiss();
        // An empty result while loading more changes neither the list nor the adapter's loading
        // state.
        if(diaries.size() > 0) {

            if (loadMore) {
                LogUtils.i("loadMore : "+loadMore);
                feedItems.addAll(diaries);
                listAdapter.notifyItemInserted(feedItems.size());
                listAdapter.setLoaded();
                listAdapter.notifyDataSetChanged();
            }else {
                LogUtils.i("Feed Msg : "+diaries.get(0).getMessage());
                LogUtils.i("Feed img url : "+diaries.get(0).getImage_path());
                feedItems.addAll(diaries);
                msg_board_list.setVisibility(View.VISIBLE);
                tvEmptyView.setVisibility(View.GONE);
                msg_board_list.setAdapter(listAdapter);

            }

        }else {
            if (!loadMore) {
                if (diaries.isEmpty()) {
                    msg_board_list.setVisibility(View.GONE);
                    tvEmptyView.setVisibility(View.VISIBLE);
                } else {
                    msg_board_list.setVisibility(View.VISIBLE);
                    tvEmptyView.setVisibility(View.GONE);
                }
            }
        }

    }

  /**
   * Looks the entry up by primary key, deletes it and reloads from the first page. msg_id is
   * expected to name a stored row.
   */
  public void deleteFeed(long  msg_id) {

        LogUtils.i("msg_id : " + msg_id);
         Diary diary = Diary.findById(Diary.class, msg_id);
         diary.delete();
        loadData();
    }

    public void loadData(){
        if (SugarContext.getSugarContext() != null) {
            loadMore = false;
            // Clears the list before the reload so rows from an earlier query are not shown twice,
            // and paging starts again from the first page.
            feedItems.clear();
            fromlimit = 0;
            // Resets the adapter's loading state so that scrolling can start load more again after
            // this first page.
            listAdapter.setLoaded();
            getMessageBoard(loadMore,0,mUser_id);
        }
    }

  @Override
  protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
      // Restart the screen so the list shows any added, edited or deleted entries
      Intent refresh = new Intent(this, DiaryActivity.class);
      // Starting a fresh instance and then finishing this one rebuilds the list from the database
      // through onCreate.
      startActivity(refresh);
      finish();
  }

}
