/*
 * A list adapter that shows one row per integer in arr_pos: the day number and weekday of the date
 * that Utils.getCalendar builds from it, and the Quran chapter and ayah stored for that date. Each
 * getView turns the position's value into a date key with getDate, looks up the rc_prayers record
 * whose PRAYDATE matches that key, and fills or hides the chapter views from it. A share icon on
 * each row opens a view Intent for that day's chapter and ayah. The Arabic-mode preference is read
 * once in the constructor and decides whether numbers are shown as Persian digits.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.interfaces.FragmentCalendarInterface;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The holder and mCurDate fields are overwritten on every getView call, so they only hold the row
 * most recently bound.
 */
public class AdapterDailyQuran extends BaseAdapter implements ButtonItemAdapter.UpdateSadaqahItems {
    Context mContext;
    List<rc_prayers> rc_detail;
    LayoutInflater inflater;
    DateFormat df_month;
    DateFormat df_week;
    DateFormat df_day;
    FragmentCalendarInterface sFragmentCalendarInterface;
    int new_pos;
    String mCurDate;
    String mDate;
    ArrayList<Integer> arr_pos;
    ViewHolder holder;
    private int previous_tot_ayah, previous_chapter, previous_chapter_ayah;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    private String[] surah_names;
    Boolean bool_Arabicmode;
    Typeface mTextFont;
    Utils utils;

    /**
     * The "arabicmode" flag is read only here, so changing the preference has no effect on an
     * adapter that already exists. The Raleway font is loaded once and applied to every newly
     * inflated row.
     */
    public AdapterDailyQuran(Context context, ArrayList<Integer> mArr_pos, List<rc_prayers> results, String[] surah_names) {
        mContext = context;
        arr_pos = mArr_pos;
        rc_detail = results;
        inflater = LayoutInflater.from(context);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sp = preferences;

        this.surah_names = surah_names;
        editor = preferences.edit();

        bool_Arabicmode = preferences.getBoolean("arabicmode", false);
        utils = new Utils(mContext);
        mTextFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/Raleway-Regular.ttf");
    }

    public void setFragmentCalendarInterface(FragmentCalendarInterface mFragmentCalendarInterface) {
        sFragmentCalendarInterface = mFragmentCalendarInterface;
    }

    @Override
    public int getCount() {
        // The row count comes from arr_pos, not from the results list passed in as rc_detail.
        return arr_pos.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, so callers must map a position through arr_pos themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onUpdateSadaqahItems(Map<Integer, Boolean> arr_sadaqahItems) {


    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Children are looked up and the font is applied only for a new view. Recycled rows reuse
        // the holder stored as the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_item_dailyquran, null);

            holder.ly_dailyquran_item = (LinearLayout) view.findViewById(R.id.ly_dailyquran_item);
            holder.lblWeek = (TextView) view.findViewById(R.id.lblWeek);
            holder.lblDate = (TextView) view.findViewById(R.id.lblDate);
            holder.tv_ayat_name = (TextView) view.findViewById(R.id.tv_ayat_name);
            holder.tv_ayat_count = (TextView) view.findViewById(R.id.tv_ayat_count);
            holder.ayat_tot_count = (TextView) view.findViewById(R.id.ayat_tot_count);
            holder.img_share = (ImageView) view.findViewById(R.id.img_share);
            utils.setTextViewFont(mTextFont, holder.lblDate, holder.lblWeek, holder.tv_ayat_name, holder.tv_ayat_count, holder.ayat_tot_count);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        Date dateCurrent = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateCurrent);
        // New formatters are built on every bind, in the default locale.
        df_month = new SimpleDateFormat("MMM");
        df_week = new SimpleDateFormat("EEE");
        df_day = new SimpleDateFormat("d");


        try {
            // getCalendar can throw ParseException. If it does, the rest of the try block is
            // skipped, and a recycled row keeps the text and listener of the row it showed before.
            holder.lblDate.setText(df_day.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime()));
            holder.lblWeek.setText(df_week.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime()));

            // The key is formatted with Utils.getDFCurMonth, which must match the format stored in
            // PRAYDATE or the query finds nothing.
            mCurDate = getDate(mContext, arr_pos.get(position));

            // Only the first matching record is used if several share a date.
            List<rc_prayers> records = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mCurDate);
            if (records.size() > 0) {

                if (records.get(0).getDaily_quran_chapter() > 0) {
                    int daily_quran_chapter = records.get(0).getDaily_quran_chapter();
                    // Chapter numbers are 1-based here: chapter 1 reads surah_names[0], and
                    // chapter 114 reads index 113.
                    String surah_name = surah_names[daily_quran_chapter - 1];
                    int daily_quran_ayah = records.get(0).getDaily_quran_ayah();
                    holder.tv_ayat_name.setText(surah_name + "");
                    if (bool_Arabicmode) {
                        holder.tv_ayat_count.setText(Utils.getPersianNumber(records.get(0).getDaily_quran_chapter()) + "");
                        holder.ayat_tot_count.setText(Utils.getPersianNumber(records.get(0).getDaily_quran_ayah()) + "");
                    } else {
                        holder.tv_ayat_count.setText(records.get(0).getDaily_quran_chapter() + "");
                        holder.ayat_tot_count.setText(records.get(0).getDaily_quran_ayah() + "");

                    }

                    // Visibility is set back explicitly because a recycled view may have been
                    // hidden by one of the empty branches below.
                    holder.ayat_tot_count.setVisibility(View.VISIBLE);
                    holder.tv_ayat_count.setVisibility(View.VISIBLE);
                    holder.img_share.setVisibility(View.VISIBLE);
                    // The badge shows the chapter: one of 100 or more has three digits and gets
                    // the wider badge; 99 or below uses the two-digit one.
                    if (daily_quran_chapter > 99) {
                        holder.tv_ayat_count.setBackgroundResource(R.drawable.ic_count3);
                    } else {
                        holder.tv_ayat_count.setBackgroundResource(R.drawable.ic_count2);
                    }
                    holder.img_share.setImageResource(R.drawable.ic_share);

                } else {
                    // A record whose chapter is 0 or less counts as no reading for that day.
                    holder.tv_ayat_name.setText("");
                    holder.tv_ayat_count.setText("");
                    holder.tv_ayat_count.setVisibility(View.GONE);
                    holder.ayat_tot_count.setVisibility(View.GONE);
                    holder.img_share.setVisibility(View.GONE);
                }
            } else {
                // With no record for the date, the row shows only its date labels.
                holder.tv_ayat_name.setText("");
                holder.tv_ayat_count.setText("");
                holder.ayat_tot_count.setVisibility(View.GONE);
                holder.tv_ayat_count.setVisibility(View.GONE);
                holder.img_share.setVisibility(View.GONE);
            }

            // Opens the day's chapter and ayah in the Quran viewer
            holder.img_share.

                    setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The record is queried again at click time rather than reusing the
                            // values bound earlier, so an edit made after binding is reflected.
                            // For chapter 2 and ayah 255 the URI is the quran_url string followed
                            // by "2/255".
                            mCurDate = getDate(mContext, arr_pos.get(position));
                            List<rc_prayers> rc_daily_quran = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mCurDate);
                            if (rc_daily_quran.size() > 0) {
                                if (rc_daily_quran.get(0).getDaily_quran_chapter() > 0) {
                                    int chapter = rc_daily_quran.get(0).getDaily_quran_chapter();
                                    int ayah = rc_daily_quran.get(0).getDaily_quran_ayah();
                                    LogUtils.i("Quran URL :", mContext.getString(R.string.quran_url) + chapter + "/" + ayah);
                                    Uri uri = Uri.parse(mContext.getString(R.string.quran_url) + chapter + "/" + ayah);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    mContext.startActivity(intent);
                                }

                            }
                        }
                    });

        } catch (ParseException e) {
            e.printStackTrace();

        }

        return view;
    }


    /**
     * Caches a row's child views so rebinding does not search the layout again.
     */
    public class ViewHolder {


        LinearLayout ly_dailyquran_item;
        TextView lblWeek, lblDate;
        TextView tv_ayat_name;
        TextView tv_ayat_count;
        TextView ayat_tot_count;

        ImageView img_share;
    }

    /**
     * Returns "" if the calendar cannot be built. The caller then queries PRAYDATE with that empty
     * key.
     */
    public String getDate(Context mContext, int position_value) {
        String mDate = "";
        try {
            mDate = Utils.getDFCurMonth().format(Utils.getInstance(mContext).getCalendar(position_value).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return mDate;
    }


}
