/*
 * Shows two switchable lists of day rows for Quran reading, a daily list and an extra list, each
 * backed by a list of row indices. A row index becomes a date string through Utils.getCalendar and
 * Utils.getDFCurMonth. Tapping a daily row opens DailyQuranChapters for that date, and the daily
 * list is refreshed when it returns. Tapping an extra row opens a multi-choice dialog of surah
 * names, preselected from the stored rc_prayers record for that date. The dialog writes the chosen
 * indices back to that record as a comma-separated string. Scrolling either list updates its month
 * label, and load-more buttons append 30 more day indices.
 */
package com.obritra.appsourcehub.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obritra.appsourcehub.DailyQuranChapters;
import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.adapter.AdapterDailyQuran;
import com.obritra.appsourcehub.adapter.AdapterExtraQuran;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FragmentQuran extends Fragment {
    /**
     * Request code sent with the DailyQuranChapters launch; onActivityResult checks it before
     * refreshing the daily list.
     */
    private static final int SELECT_CHAPTERS = 0;
    private AdapterDailyQuran adapterDailyQuran;
    private AdapterExtraQuran adapterExtraQuran;
    /**
     * Row indices of the daily list. They start as 0 to 30 and grow by 30 with each load-more.
     * setCurMonthDaily reads them to map a visible row to its month.
     */
    private ArrayList<Integer> arr_pos_daily;
    private ArrayList<Integer> arr_pos_extra;
    private Button btn_daily;
    private Button btn_daily_loadmore;
    private Button btn_extra;
    private Button btn_extra_loadmore;
    private TextView lbl_daily_curMonth;
    private TextView lbl_extra_curMonth;
    private ListView lv_daily_quran;
    private ListView lv_extra_quran;
    private Typeface mButtonFont;
    private Typeface mFont;
    AdView mAdmobView;
    String mCurDate;
    LinearLayout banner_container;
    /**
     * Counter that both load-more buttons raise by 30. It only appears in log output, because rows
     * are appended from each list's own size.
     */
    private int pos = 30;
    private RelativeLayout rl_extra_quran,rl_daily_quran;
    private List<rc_prayers> rc_detail;
    /**
     * Chapter indices preselected in the extra-reading dialog, rebuilt by resetArray before each
     * dialog opens.
     */
    Integer[] selectedChapters;
    /**
     * Current dialog selection as "index," pairs. It is null until the user toggles an item in the
     * current dialog.
     */
    StringBuilder sbQuranPos;
    private TextView tv_daily_readings;
    private TextView tv_extra_readings;
    private TextView title_ayah_count;
    private Utils utils;
    private String[] surah_names;



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quran, container, false);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

         mAdmobView = getView().findViewById(R.id.banner_container);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("8D651A33318EDA6707F1ED91C44AC3BB")
                .build();
        // Ads load unless the remove-ads purchase flag is stored as true.
        if(!Utils.getInstance(getActivity()).loadBoolean("pref_is_remove_ads_purchased")) {
            mAdmobView.loadAd(adRequest);
        }else{
            mAdmobView.setVisibility(View.GONE);

        }
        // The banner is also hidden when there is no network, even if an ad request was started.
        if(!Utils.getInstance(getActivity()).isNetworkAvailable()){
            mAdmobView.setVisibility(View.GONE);
        }

        btn_daily_loadmore = getView().findViewById(R.id.btn_daily_loadmore);
        btn_extra_loadmore = getView().findViewById(R.id.btn_extra_loadmore);
        btn_daily = getView().findViewById(R.id.btn_daily);
        btn_extra = getView().findViewById(R.id.btn_extra);
        lv_daily_quran = getView().findViewById(R.id.lv_daily_quran);
        lv_extra_quran = getView().findViewById(R.id.lv_extra_quran);
        lbl_daily_curMonth = getView().findViewById(R.id.lbl_daily_curMonth);
        lbl_extra_curMonth = getView().findViewById(R.id.lbl_extra_curMonth);
        tv_extra_readings = getView().findViewById(R.id.tv_extra_readings);
        tv_daily_readings = getView().findViewById(R.id.tv_daily_readings);
        title_ayah_count=getView().findViewById(R.id.title_ayah_count);
        rl_daily_quran=getView().findViewById(R.id.rl_daily_quran);
        rl_extra_quran=getView().findViewById(R.id.rl_extra_quran);

        //Daily
        arr_pos_daily = new ArrayList<>();
        // 31 rows, indices 0 to 30.
        for (int i = 0; i < 31; i++) {
            arr_pos_daily.add(i);
        }
        utils = new Utils(getActivity());
        //Google Analytics screen tracking
        Tracker t = Utils.getInstance(getActivity()).getAnalytics().newTracker(R.xml.global_tracker);
        t.setScreenName("Quran Tab");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        mFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");
        mButtonFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Raleway-Regular.ttf");

        Utils.getInstance(getActivity()).setTextViewFont(mFont, lbl_daily_curMonth, lbl_extra_curMonth, tv_daily_readings, tv_extra_readings,title_ayah_count);
        Utils.getInstance(getActivity()).setButtonTextFont(mButtonFont, btn_daily_loadmore, btn_extra_loadmore, btn_daily, btn_extra);

        surah_names = getActivity().getResources().getStringArray(R.array.surah_names);

        LogUtils.i("arr_pos","  arr_pos "+arr_pos_daily.size());
        //Extra

        arr_pos_extra = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            arr_pos_extra.add(i);
        }
        LogUtils.i("arr_pos","  arr_pos "+ arr_pos_extra.size());

        // After a 200 ms delay, all rc_prayers rows are read once and handed to the daily adapter.
        // Until then the daily list has no adapter, and later record changes reach it only through
        // the notify calls.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                List<rc_prayers> prayers = rc_prayers.listAll(rc_prayers.class);
                adapterDailyQuran = new AdapterDailyQuran(getActivity(), arr_pos_daily, prayers,surah_names);
                lv_daily_quran.setAdapter(adapterDailyQuran);

            }
        }, 200);


        // The extra adapter is built at once and gets no prayer records, only the indices and
        // surah names.
        adapterExtraQuran = new AdapterExtraQuran(getActivity(), arr_pos_extra,surah_names);
        lv_extra_quran.setAdapter(adapterExtraQuran);
        // Both month labels start from row 0.
        setCurMonthExtra(0);


        setCurMonthDaily(0);

        btn_daily_loadmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.i("arr_pos_daily" , pos+" arr_pos "+arr_pos_daily.size());
                // each list continues from its own last day
                for(int i=1 ; i<31 ; i++){
                    // Appending the current size keeps indices contiguous. For example, size 31
                    // appends 31 to 60, giving 0 to 60.
                    arr_pos_daily.add(arr_pos_daily.size());
                }
                pos = pos + 30;
                LogUtils.i("arr_pos", pos+" arr_pos "+arr_pos_daily.size());
                // Redraws the list so the appended rows appear.
                adapterDailyQuran.notifyDataSetChanged();

            }
        });

        btn_extra_loadmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.i("arr_pos_extra" , pos+" arr_pos "+arr_pos_extra.size());
                // each list continues from its own last day
                for(int i=1 ; i<31 ; i++){
                    arr_pos_extra.add(arr_pos_extra.size());
                }
                pos = pos + 30;
                LogUtils.i("arr_pos", pos+" arr_pos "+arr_pos_extra.size());
                adapterExtraQuran.notifyDataSetChanged();

            }
        });

        btn_daily.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acts as a tab switch: the pressed button takes the selected colour and only its
                // list container stays visible.
                btn_daily.setBackgroundColor(getResources().getColor(R.color.daily_extra_selected));
                btn_extra.setBackgroundColor(getResources().getColor(R.color.daily_extra_unselected));
                rl_daily_quran.setVisibility(View.VISIBLE);
                rl_extra_quran.setVisibility(View.GONE);
            }
        });

        btn_extra.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                btn_daily.setBackgroundColor(getResources().getColor(R.color.daily_extra_unselected));
                btn_extra.setBackgroundColor(getResources().getColor(R.color.daily_extra_selected));
                rl_daily_quran.setVisibility(View.GONE);
                rl_extra_quran.setVisibility(View.VISIBLE);
            }
        });

        lv_extra_quran.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i("Position : "+position);
                // The date string is kept in mCurDate because showMultiChoice looks up the stored
                // record with that field.
                mCurDate = getDate(getActivity(), position);
                showMultiChoice(mCurDate);

            }
        });
        lv_extra_quran.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The month label moves with the scroll direction. Scrolling down from first row 4
                // to 5 reads index 6, the row just below the top; scrolling up reads the top row
                // itself.
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    setCurMonthExtra(lv_extra_quran.getFirstVisiblePosition() + 1);
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    setCurMonthExtra(lv_extra_quran.getFirstVisiblePosition());
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });


        lv_daily_quran.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurDate = getDate(getActivity(), position);
                Intent intent = new Intent(getActivity(), DailyQuranChapters.class);
                // The chosen date is passed to DailyQuranChapters. The refresh on return is
                // handled in onActivityResult.
                intent.putExtra("mCurDate", mCurDate);

                startActivityForResult(intent, SELECT_CHAPTERS);

            }
        });


        lv_daily_quran.setOnScrollListener(new AbsListView.OnScrollListener() {

            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    setCurMonthDaily(lv_daily_quran.getFirstVisiblePosition() + 1);
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    setCurMonthDaily(lv_daily_quran.getFirstVisiblePosition());
                }
                mLastFirstVisibleItem = firstVisibleItem;
            }
        });


    }

    /**
     * Formats the calendar that Utils returns for this row index with Utils.getDFCurMonth. It
     * returns an empty string if that throws ParseException.
     */
    public String getDate(Context mContext, int position) {
        String date = "";
        try {
            date = Utils.getDFCurMonth().format(Utils.getInstance(mContext).getCalendar(position).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the daily list whatever the result code, so changes made in DailyQuranChapters
        // show. Any exception is printed, not propagated.
        if (requestCode == SELECT_CHAPTERS) {
            try {
                adapterDailyQuran.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Parses a stored chapter list into selectedChapters. An empty string gives an empty array,
     * and a non-numeric entry makes Integer.parseInt throw NumberFormatException.
     */
    public void resetArray(String mQuranPosition) {
        if (mQuranPosition.equals("")) {
            selectedChapters = new Integer[0];
        } else {
            // The split also strips spaces around commas. For example, "3, 7,12" gives 3, 7 and
            // 12.
            List<String> mList = Arrays.asList(mQuranPosition.split("\\s*,\\s*"));
            selectedChapters = new Integer[mList.size()];

            for (int i = 0; i < mList.size(); i++) {
                selectedChapters[i] = Integer.parseInt(mList.get(i));
            }
        }
    }

    public void showMultiChoice(final String mDBDate) {
        // selection of a previously opened dialog must not carry over
        sbQuranPos = null;
        // The lookup uses the field mCurDate while the save below uses mDBDate. The only caller
        // passes mCurDate, so both refer to the same date.
        List<rc_prayers> dbPrayers = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mCurDate);
        // Only the first matching record's extra list is used. A null list or no record gives no
        // preselection.
        if (dbPrayers.size() > 0) {
            String mDBChapters = dbPrayers.get(0).getExtra_quran();

            if (mDBChapters != null) {
                resetArray(mDBChapters);
            } else {
                resetArray("");
            }
        } else {
            resetArray("");
        }

        // autoDismiss(false) leaves closing to the positive handler. alwaysCallMultiChoiceCallback
        // makes onSelection run on every toggle, so sbQuranPos always holds the current selection.
        new MaterialDialog.Builder(getActivity())
                .items(getActivity().getResources().getStringArray(R.array.surah_names))
                .title(getResources().getString(R.string.str_select_chapters))
                .itemsCallbackMultiChoice(selectedChapters, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // Rebuilt from scratch on each toggle. For example, selecting 3 and 7
                        // gives "3,7,".
                        sbQuranPos = new StringBuilder();
                        for (int i = 0; i < which.length; i++) {
                            sbQuranPos.append(which[i]);
                            sbQuranPos.append(",");
                        }
                        return true;
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                // The record is fetched again at confirm time, by the date passed to this method.
                List<rc_prayers> dbPrayers = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mDBDate);

                // Null means nothing was toggled, so nothing is written and the stored list stays
                // as it was.
                if (sbQuranPos != null) {
                    // Drops the trailing comma, turning "3,7," into "3,7". An empty builder means
                    // every item was cleared.
                    if (sbQuranPos.length() > 0) {
                        // An existing single record is updated and none at all leads to a new one.
                        // With two or more matching records, nothing is written.
                        if (dbPrayers.size() == 1) {
                            dbPrayers.get(0).setExtra_quran(sbQuranPos.substring(0, sbQuranPos.length() - 1));
                            dbPrayers.get(0).setFlag(1);
                            dbPrayers.get(0).save();


                        } else if (dbPrayers.size() == 0) {
                            rc_prayers add_prayers = new rc_prayers();
                            add_prayers.setExtra_quran(sbQuranPos.substring(0, sbQuranPos.length() - 1));
                            add_prayers.setSadaqah("");
                            savePrayers(add_prayers, mDBDate);
                        }
                    } else {
                        // Clearing all items stores an empty string, which resetArray later reads
                        // as no preselection.
                        if (dbPrayers.size() == 1) {
                            dbPrayers.get(0).setExtra_quran("");
                            dbPrayers.get(0).setFlag(1);
                            dbPrayers.get(0).save();
                        } else if (dbPrayers.size() == 0) {
                            rc_prayers add_prayers = new rc_prayers();
                            add_prayers.setExtra_quran("");
                            add_prayers.setSadaqah("");
                            savePrayers(add_prayers, mDBDate);
                        }
                    }
                }
                // Refreshes the extra list even when nothing was saved, then closes the dialog
                // manually.
                adapterExtraQuran.notifyDataSetChanged();
                dialog.dismiss();
            }
        })
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.str_done)
                .autoDismiss(false)
                .show();
    }


    /**
     * Sets the daily label to the English three-letter month of the date for arr_pos_daily at the
     * given row. On ParseException the label keeps its old text.
     */
    public void setCurMonthDaily(int pos) {
        String months = "";
        DateFormat simpleDateformat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        try {

            months = simpleDateformat.format(Utils.getInstance(getActivity()).getCalendar(arr_pos_daily.get(pos)).getTime());
            lbl_daily_curMonth.setText(months);
        } catch (ParseException e) {
            e.printStackTrace();

        }

    }

    public void setCurMonthExtra(int pos) {
        String months = "";
        DateFormat simpleDateformat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        try {

            months = simpleDateformat.format(Utils.getInstance(getActivity()).getCalendar(arr_pos_extra.get(pos)).getTime());
            lbl_extra_curMonth.setText(months);
        } catch (ParseException e) {
            e.printStackTrace();

        }

    }
    /**
     * Stamps a new record with the date, the stored user_id string and flag 1 before it is saved.
     */
    public void savePrayers(rc_prayers addPrayers, String mDate) {
        addPrayers.setPray_date(mDate);
        addPrayers.setUserid(Utils.getInstance(getActivity()).loadString("user_id"));
        addPrayers.setFlag(1);
        addPrayers.save();

    }

    public void onDestroy() {

        // Releases the banner before the fragment itself is destroyed.
        if ( mAdmobView!= null) {
            mAdmobView.destroy();
        }
        super.onDestroy();
    }

}
