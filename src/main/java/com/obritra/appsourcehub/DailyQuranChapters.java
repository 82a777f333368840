/*
 * Lets the user pick a Quran chapter and ayah as the daily reading for one date, then save or
 * clear that choice. The date comes from the "mCurDate" intent extra and is the key for looking up
 * and saving rc_prayers records. onCreate loads any saved choice for that date and fills two
 * linked lists: tapping a chapter rebuilds the ayah list, and tapping an ayah records it. The
 * selection fields are shared by both click listeners, both adapters and the menu handler. Menu
 * actions save the choice, store chapter 0 and ayah 0 as "none", or leave without saving, and each
 * one closes the screen.
 */
package com.obritra.appsourcehub;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.QuranInfo;
import com.obritra.appsourcehub.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class DailyQuranChapters extends AppCompatActivity {
    Boolean arabicMode;
    Typeface mFont;
    String mCurDate;
    SharedPreferences sp;
    DateFormat dateFormat;
    List<rc_prayers> rc_details;
    SharedPreferences.Editor editor;
    private Utils utils;
    private String surah_names[];
    /**
     * 0-based index into surah_names and QuranInfo.SURA_NUM_AYAHS; QuranAdapter compares it with
     * row positions to highlight the chosen chapter.
     */
    private int selectedChapter;
    /**
     * 0-based row in the ayah list; AyahAdapter compares it with row positions to highlight the
     * chosen ayah.
     */
    private int selectedAyah;
    private int selectedAyahNumber;
    private int origSelectedVerse;

    private QuranAdapter quranAdapter;
    private AyahAdapter ayahAdapter;
    private ListView lv_quran_surahname,lv_quran_surahnum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_quran_chapters);
        Actionbar("");

        lv_quran_surahname = (ListView)findViewById(R.id.lv_quran_surahname);
        lv_quran_surahnum = (ListView)findViewById(R.id.lv_quran_surahnum);

        surah_names = getResources().getStringArray(R.array.surah_names);

        // The date string is used unchanged as the PRAYDATE query value here and in
        // onOptionsItemSelected, and savePrayers stores it as pray_date.
        mCurDate = getIntent().getStringExtra("mCurDate");
        LogUtils.i("mCurDate : "+mCurDate);

        utils = new Utils(this);
        Tracker mTracker = Utils.getInstance(this).getAnalytics().newTracker(R.xml.global_tracker);
        mTracker.setScreenName("DailyQuranChapters Activity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mFont = Typeface.createFromAsset(getAssets(), "fonts/Raleway-Regular.ttf");
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        // Read once at creation; AyahAdapter uses it to choose how ayah numbers are written.
        arabicMode = sp.getBoolean("arabicmode", false);
        LogUtils.i("isArabicMode : ", arabicMode + "");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

        // Defaults are the first chapter and its first ayah. They stay in place when there is no
        // record for the date or the stored chapter is 0.
        selectedChapter = 0;
        selectedAyah = 0;
        selectedAyahNumber = 1;

        // Stored chapter and ayah are 1-based; list positions are 0-based
        List<rc_prayers> rc_details = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mCurDate);
        // Only exactly one matching record is read; zero or several records leave the defaults.
        if (rc_details.size() == 1) {
            LogUtils.i("rc_detail size 1");
            // A stored chapter of 0 is what action_none saves, so it counts as no selection and is
            // not turned into row -1.
            if (rc_details.get(0).getDaily_quran_chapter() > 0) {
                selectedChapter = rc_details.get(0).getDaily_quran_chapter();
                selectedChapter = selectedChapter - 1;
                // selectedAyah is the 0-based row in the ayah list.
                // selectedAyahNumber keeps the 1-based ayah number that gets saved. For
                // example, stored ayah 5 gives row 4 and saved value 5.
                selectedAyah = rc_details.get(0).getDaily_quran_ayah() - 1;
                selectedAyahNumber = rc_details.get(0).getDaily_quran_ayah();

                LogUtils.i("selectedChapter : "+selectedChapter);
                LogUtils.i("selectedAyah : "+selectedAyah);
            }
        }

        quranAdapter = new QuranAdapter(surah_names);
        lv_quran_surahname.setAdapter(quranAdapter);
        // setSelection only scrolls the list; the highlight comes from getView comparing each
        // position with selectedChapter.
        lv_quran_surahname.setSelection(selectedChapter);

        // The ayah list length is the ayah count at the 0-based chapter index, so it must be built
        // after selectedChapter is set from the record.
        ayahAdapter = new AyahAdapter(QuranInfo.SURA_NUM_AYAHS[selectedChapter]);
        lv_quran_surahnum.setAdapter(ayahAdapter);
        lv_quran_surahnum.setSelection(selectedAyah);

        lv_quran_surahname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedChapter = i;

                // Redrawing the chapter rows moves the highlight to the tapped row.
                quranAdapter.notifyDataSetChanged();
                // A new adapter is built because the ayah count differs per chapter, and the
                // ayah choice goes back to the chapter's first ayah.
                selectedAyah = 0;
                selectedAyahNumber = 1;
                ayahAdapter = new AyahAdapter(QuranInfo.SURA_NUM_AYAHS[i]);
                lv_quran_surahnum.setAdapter(ayahAdapter);

                LogUtils.i("selectedChapter : "+selectedChapter+" "+surah_names[selectedChapter]);

            }
        });
        lv_quran_surahnum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i is 0-based. For example, tapping the third row gives selectedAyah 2 and a
                // saved ayah number of 3.
                selectedAyah = i;
                selectedAyahNumber = i+1;

                ayahAdapter.notifyDataSetChanged();
                LogUtils.i("selectedAyah : "+selectedAyah);
                LogUtils.i("selectedAyahNumber : "+selectedAyahNumber);
            }
        });
    }

    /**
     * Installs the layout toolbar as the support action bar with an up button and a custom back
     * icon. The title is wrapped in white font HTML; onCreate passes an empty title.
     */
    public void Actionbar(String mytitle) {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Spannable mSpannable = new SpannableString(mytitle);
        mSpannable.setSpan(new TypefaceSpan("MyTypeface.otf"), 0, mSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">" + mSpannable + "</font>"));

        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        actionBar.setHomeAsUpIndicator(drawable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.daily_quran_chapters, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Looks up the record for the date before the switch, so both saving actions can update it
        // or create a new one.
        List<rc_prayers> rc_details = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mCurDate);
        switch (id) {
            // Up navigation and cancel both close the screen without writing anything.
            case android.R.id.home:
            case R.id.action_cancel:
                finish();
                break;

            // Stores chapter 0 and ayah 0, which onCreate later reads as no selection. An existing
            // record also gets flag 1. When several records match, nothing is written, but the
            // screen still closes.
            case R.id.action_none:
                if (rc_details.size() == 1) {
                    rc_details.get(0).setDaily_quran_chapter(0);
                    rc_details.get(0).setDaily_quran_ayah(0);
                    rc_details.get(0).setFlag(1);
                    rc_details.get(0).save();
                } else if (rc_details.size() == 0) {
                    rc_prayers rc = new rc_prayers();
                    rc.setDaily_quran_chapter(0);
                    rc.setDaily_quran_ayah(0);
                    savePrayers(rc, mCurDate);
                }finish();
                break;

            // Converts back to the stored 1-based form. For example, chapter row 1 is saved as
            // chapter 2, together with the 1-based selectedAyahNumber.
            case R.id.action_done:
                if (rc_details.size() == 1) {
                    rc_details.get(0).setDaily_quran_chapter(selectedChapter+1);
                    rc_details.get(0).setDaily_quran_ayah(selectedAyahNumber);
                    rc_details.get(0).setFlag(1);
                    rc_details.get(0).save();
                } else if (rc_details.size() == 0) {
                    LogUtils.i("rc_detail size 0");
                    rc_prayers rc = new rc_prayers();
                    rc.setDaily_quran_chapter(selectedChapter+1);
                    rc.setDaily_quran_ayah(selectedAyahNumber);
                    // New records go through savePrayers, which sets flag 1 no matter which action
                    // called it.
                    savePrayers(rc, mCurDate);
                }
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the fields every new record needs before saving: date, user id, empty sadaqah and
     * extra_quran, and flag 1, so that the day is synced.
     */
    public void savePrayers(rc_prayers rc, String date) {
        rc.setPray_date(date);
        // The user id comes from the string saved under "user_id" in Utils.
        rc.setUserid(Utils.getInstance(this).loadString("user_id"));
        rc.setSadaqah("");
        rc.setExtra_quran("");
        rc.setFlag(1);
        rc.save();
    }

    /**
     * Shows the chapter names and highlights the one at selectedChapter. getItem and getItemId
     * are not used for lookups; clicks work from the position.
     */
    public class QuranAdapter extends BaseAdapter {
        private ViewHolder holder;
        private String[] quran_chapters_name;

        public QuranAdapter(String[] quran_chapters_name) {
            super();
            this.quran_chapters_name = quran_chapters_name;
        }

        @Override
        public int getCount() {
            // One row for each entry of the surah_names array passed in by onCreate.
            return quran_chapters_name.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Inflates a row only when no recycled view is given and keeps its views in a
            // ViewHolder tag, so later calls skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.dailyquranchapterlistitem, null);
                holder.tv_chapter_title = (TextView)convertView.findViewById(R.id.tv_chapter_title);
                holder.daily_quranchapter_list = (LinearLayout)convertView.findViewById(R.id.daily_quranchapter_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Both branches set the background, because a recycled row would otherwise keep the
            // highlight of the row it last showed.
            if (position == selectedChapter) {
                holder.daily_quranchapter_list.setBackgroundColor(ContextCompat.getColor(DailyQuranChapters.this, R.color.colorPrimary));
            } else {
                holder.daily_quranchapter_list.setBackgroundColor(ContextCompat.getColor(DailyQuranChapters.this, android.R.color.transparent));
            }
            Utils.getInstance(DailyQuranChapters.this).setTextViewFont(mFont, holder.tv_chapter_title);

            holder.tv_chapter_title.setText(quran_chapters_name[position]);
            return convertView;
        }

        public class ViewHolder {
            TextView tv_chapter_title;
            LinearLayout daily_quranchapter_list;
        }

    }

    /**
     * Shows ayah numbers 1 to quran_ayah_count for one chapter and highlights row
     * selectedAyah.
     */
    public class AyahAdapter extends BaseAdapter {
        /**
         * Fixed for the life of the adapter; picking another chapter builds a new AyahAdapter
         * instead of changing this count.
         */
        private int quran_ayah_count;

        private ViewHolder holder;

        public AyahAdapter(int quran_ayah_count) {
            super();
            this.quran_ayah_count = quran_ayah_count;
        }

        @Override
        public int getCount() {
            return quran_ayah_count;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.dailyquranayahlistitem, null);
                holder.tv_ayah_count = (TextView)convertView.findViewById(R.id.tv_ayah_count);
                holder.daily_ayah_list = (LinearLayout)convertView.findViewById(R.id.daily_ayah_list);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Rows are 0-based but ayahs are shown 1-based, so row 0 shows 1.
            int ayahNumber = position+1;

            // As in QuranAdapter, both branches reset the background so that recycled rows never
            // keep a stale highlight.
            if (position == selectedAyah) {
                holder.daily_ayah_list.setBackgroundColor(ContextCompat.getColor(DailyQuranChapters.this, R.color.colorPrimary));

            } else {
                holder.daily_ayah_list.setBackgroundColor(ContextCompat.getColor(DailyQuranChapters.this, android.R.color.transparent));
            }
            Utils.getInstance(DailyQuranChapters.this).setTextViewFont(mFont, holder.tv_ayah_count);
            // In Arabic mode the number is formatted by Utils.getPersianNumber; otherwise it is
            // shown as plain decimal text.
            if (arabicMode) {
                holder.tv_ayah_count.setText("" + Utils.getPersianNumber(ayahNumber));
            } else {
                holder.tv_ayah_count.setText("" + ayahNumber);
            }

            return convertView;
        }

        public class ViewHolder {
            TextView tv_ayah_count;
            LinearLayout daily_ayah_list;
        }
    }

}
