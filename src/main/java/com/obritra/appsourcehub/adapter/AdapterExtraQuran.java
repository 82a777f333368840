/*
 * A list adapter that shows one row per integer in arr_pos: the day number and weekday of its
 * date, and the chapter names listed in that date's rc_prayers extra_quran field. Each bind
 * converts the position's value into a PRAYDATE key with getDate, reads the first matching record,
 * and joins the names for its comma-separated chapter numbers. The constructor also creates a
 * ButtonItemAdapter over six sadaqah flags and registers this adapter as its listener.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.interfaces.FragmentCalendarInterface;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterExtraQuran extends BaseAdapter implements ButtonItemAdapter.UpdateSadaqahItems {
    Context mContext;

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
    ArrayList<String> sadaqahItemsList = new ArrayList<>();
    Map<Integer, Boolean> arr_sadaqahItems = new HashMap<>();
    ButtonItemAdapter buttonItemAdapter;
    private String[] surah_names;
    Utils utils;
    Typeface mTextFont;

    public AdapterExtraQuran(Context context, ArrayList<Integer> mArr_pos, String[] surah_names) {
        mContext = context;
        arr_pos = mArr_pos;

        inflater = LayoutInflater.from(context);
        this.surah_names = surah_names;
        // Keys 0 to 5 all start false, giving six flags that ButtonItemAdapter pairs with the
        // R.array.sadaqah_items entries.
        for (int index = 0; index < 6; index++) {
            arr_sadaqahItems.put(index, false);
        }
        buttonItemAdapter = new ButtonItemAdapter(mContext, R.array.sadaqah_items, arr_sadaqahItems);
        // The callback this registers is empty, so flag changes reported by ButtonItemAdapter are
        // not used here.
        buttonItemAdapter.setUpdateSadaqahItems(this);
        utils = new Utils(mContext);
        mTextFont = Typeface.createFromAsset(context.getAssets(),
                "fonts/Raleway-Regular.ttf");
    }

    public void setFragmentCalendarInterface(FragmentCalendarInterface mFragmentCalendarInterface) {
        sFragmentCalendarInterface = mFragmentCalendarInterface;
    }

    @Override
    public int getCount() {
        return arr_pos.size();
    }

    @Override
    public Object getItem(int position) {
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

        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.listview_item_extraquran, null);

            holder.lyt_listview = (LinearLayout) view.findViewById(R.id.lyt_listview);
            holder.lblWeek = (TextView) view.findViewById(R.id.lblWeek);
            holder.lblDate = (TextView) view.findViewById(R.id.lblDate);
            holder.extra_ayat_name = (TextView) view.findViewById(R.id.extra_ayat_name);
            holder.ly_extraquran_item = (LinearLayout) view.findViewById(R.id.ly_extraquran_item);
            utils.setTextViewFont(mTextFont, holder.lblDate, holder.lblWeek, holder.extra_ayat_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The key is computed outside the try block. If getDate fails, the query below runs with
        // "".
        mCurDate = getDate(mContext, arr_pos.get(position));

        final Date dateCurrent = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(dateCurrent);
        df_month = new SimpleDateFormat("MMM");
        df_week = new SimpleDateFormat("EEE");
        df_day = new SimpleDateFormat("d");


        // A ParseException here only leaves the date labels unset. The chapter lookup below still
        // runs.
        try {
            holder.lblDate.setText(df_day.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime()));
            holder.lblWeek.setText(df_week.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        List<rc_prayers> records = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mCurDate);
        StringBuilder sb = new StringBuilder();
        if (records.size() > 0) {
            List<String> chapters;
            String extra_quran = records.get(0).getExtra_quran();
            if (extra_quran != null && !extra_quran.equals("")) {
                // The regex also strips spaces around commas: "2 , 18,36" becomes "2", "18" and
                // "36".
                chapters = Arrays.asList(extra_quran.split("\\s*,\\s*"));
                for (int i = 0; i < chapters.size(); i++) {
                    // A non-numeric token throws NumberFormatException, which is not caught here.
                    int chapter = Integer.parseInt(chapters.get(i));
                    // The parsed number is used as the array index with no offset.
                    sb.append(surah_names[chapter]);
                    sb.append(",");
                }
                // Removes the final comma: names A and B give "A,B," and then "A,B". The names are
                // joined with no space.
                holder.extra_ayat_name.setText(sb.substring(0, sb.length() - 1));
            } else {
                holder.extra_ayat_name.setText("");
            }
        } else {
            holder.extra_ayat_name.setText("");
        }


        return view;
    }


    public class ViewHolder {


        LinearLayout lyt_listview, ly_extraquran_item;
        TextView lblWeek, lblDate;
        TextView extra_ayat_name;


    }

    /**
     * Returns "" when getCalendar throws ParseException.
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
