/*
 * Lists one row per entry of an integer list, turning each entry into a calendar day through Utils
 * and showing that day's number, weekday and an icon for each sadaqah kind stored in its
 * rc_prayers record. Tapping a row loads the stored selection into a six-entry map and opens a
 * MaterialDialog whose list is a ButtonItemAdapter holding that same map. On Done the chosen
 * indexes are saved as a comma list such as "0,3,5", and the rows are refreshed. The map is the
 * only selection state, so resetArray must fill it before the dialog shows.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.interfaces.FragmentCalendarInterface;
import com.obritra.appsourcehub.model.rc_prayers;
import com.obritra.appsourcehub.utils.LogUtils;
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

public class AdapterSadaqah extends BaseAdapter implements ButtonItemAdapter.UpdateSadaqahItems {

    DateFormat df_day, df_month, df_week, df_year;
    ArrayList<Integer> arr_pos;
    Context mContext;
    ViewHolder holder;
    FragmentCalendarInterface sFragmentCalendarInterface;
    String mDate;
    /**
     * Keys 0 to 5 are item positions. This map object is handed to buttonItemAdapter and both
     * adapters change it in place, so reassigning it would leave the dialog toggling a different
     * map from the one read on Done.
     */
    Map<Integer, Boolean> arr_sadaqahItems = new HashMap<>();
    int new_pos;
    private Utils utils;
    private Typeface mTextFont;
    ButtonItemAdapter buttonItemAdapter;
    LayoutInflater inflater;

    public AdapterSadaqah(Context context, ArrayList<Integer> datafrom) {
        this.mContext = context;
        this.arr_pos = datafrom;
        this.inflater = LayoutInflater.from(context);
        this.utils = new Utils(this.mContext);
        mTextFont = Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Regular.ttf");

        // Every key gets a value up front because the Done handler unboxes get(i) for i from 0 to
        // 5, which would throw on a missing key.
        for(int i=0;i<6;i++){
            arr_sadaqahItems.put(i, false);
        }

        // Built once and reused for every dialog, so its selection is whatever the last resetArray
        // call wrote.
        buttonItemAdapter= new ButtonItemAdapter(mContext, R.array.sadaqah_items, arr_sadaqahItems);
        buttonItemAdapter.setUpdateSadaqahItems(this);
    }

    /**
     * The map received here is arr_sadaqahItems itself, so the selection is already current and
     * this only logs it.
     */
    @Override
    public void onUpdateSadaqahItems(Map<Integer, Boolean> sadaqahItemsList) {
        LogUtils.i("sadaqahItemsList sadaq : " + Arrays.asList(sadaqahItemsList)+ " ");

    }

    public void setFragmentCalendarInterface(FragmentCalendarInterface fragmentCalendarInterface) {
        sFragmentCalendarInterface = fragmentCalendarInterface;
    }


    @Override
    public int getCount() {
        return this.arr_pos.size();
    }

    public Object getItem(int item) {
        return null;
    }

    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        Calendar cal = Calendar.getInstance();
        Date currentDate = new Date();
        cal.setTime(currentDate);

        // A new row inflates the layout, caches its views in a ViewHolder kept as the tag and
        // applies the font once. A recycled row reuses that holder, and everything below is
        // rebound for the new position.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = this.inflater.inflate(R.layout.listview_item_sadaqah, null);
            holder.lyt_listview = (LinearLayout) vi.findViewById(R.id.lyt_listview);
            holder.lblWeek = (TextView) vi.findViewById(R.id.lblWeek);
            holder.lblDate = (TextView) vi.findViewById(R.id.lblDate);
            holder.img_money = (ImageView) vi.findViewById(R.id.img_money);
            holder.img_food = (ImageView) vi.findViewById(R.id.img_food);
            holder.img_smile = (ImageView) vi.findViewById(R.id.img_smile);
            holder.img_clothes = (ImageView) vi.findViewById(R.id.img_clothes);
            holder.img_effort = (ImageView) vi.findViewById(R.id.img_effort);
            holder.img_more = (ImageView) vi.findViewById(R.id.img_more);
            holder.ly_sadaqah_item = (LinearLayout) vi.findViewById(R.id.ly_sadaqah_item);
            utils.setTextViewFont(mTextFont, holder.lblDate,holder.lblWeek);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        df_year = new SimpleDateFormat("yyyy");
        df_month = new SimpleDateFormat("MMM");
        df_week = new SimpleDateFormat("EEE");
        df_day = new SimpleDateFormat("d");

        try {
            // The day number ("d", such as "7") and short weekday ("EEE") both come from
            // Utils.getCalendar for this row's entry.
            String str_day = df_day.format(Utils.getInstance(this.mContext).getCalendar(this.arr_pos.get(position)).getTime());
            holder.lblDate.setText(str_day);
            String str_week = df_week.format(Utils.getInstance(this.mContext).getCalendar(this.arr_pos.get(position)).getTime());
            holder.lblWeek.setText(str_week);
            // The record is matched on PRAYDATE using getDate's string for the same entry, the
            // same key that setSadaqah stores.
            List<rc_prayers> list_todoitem = rc_prayers.find(rc_prayers.class, "PRAYDATE=?",
                    this.getDate(this.mContext,this.arr_pos.get(position)));
            if (list_todoitem.size() > 0) {
                // A record with no sadaqah value set shows no icon, as a day with no record does.
                String _Sadaqah = list_todoitem.get(0).getSadaqah() == null ? "" : list_todoitem.get(0).getSadaqah();
                if (_Sadaqah != null) {
                    // Each icon is shown when the stored string contains its index digit. For
                    // "1,4" the food and effort icons are visible and the other four are gone.
                    if (_Sadaqah.contains("0")) {
                        holder.img_money.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_money.setVisibility(View.GONE);
                    }

                    if (_Sadaqah.contains("1")) {
                        holder.img_food.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_food.setVisibility(View.GONE);
                    }

                    if (_Sadaqah.contains("2")) {
                        holder.img_smile.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_smile.setVisibility(View.GONE);
                    }
                    if (_Sadaqah.contains("3")) {
                        holder.img_clothes.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_clothes.setVisibility(View.GONE);
                    }
                    if (_Sadaqah.contains("4")) {
                        holder.img_effort.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_effort.setVisibility(View.GONE);
                    }
                    if (_Sadaqah.contains("5")) {
                        holder.img_more.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_more.setVisibility(View.GONE);
                    }

                }
            } else {
                // With no record, all six icons are hidden, which also clears icons left over on a
                // recycled row.
                holder.img_money.setVisibility(View.GONE);
                holder.img_food.setVisibility(View.GONE);
                holder.img_smile.setVisibility(View.GONE);
                holder.img_clothes.setVisibility(View.GONE);
                holder.img_effort.setVisibility(View.GONE);
                holder.img_more.setVisibility(View.GONE);
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The listener is replaced on every bind so that it captures this row's position. The
        // click re-reads the record instead of using the icons.
        holder.ly_sadaqah_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept so that the Done handler saves to the day that was tapped.
                mDate = getDate(mContext, arr_pos.get(position));
                List<rc_prayers> list_todoitem = rc_prayers.find(rc_prayers.class, "PRAYDATE=?",getDate(mContext, arr_pos.get(position)));
                if (list_todoitem.size() > 0) {
                    String _Sadaqah = list_todoitem.get(0).getSadaqah();
                    if (_Sadaqah != null) {
                        resetArray(_Sadaqah);
                    }else {
                        resetArray("");
                    }
                }
                else{
                    resetArray("");
                }
                showCustomList(mDate);
            }
        });
        return vi;
    }

    /**
     * Writes each of keys 0 to 5 into the existing map according to whether the string contains
     * that digit, so buttonItemAdapter sees the change. "" clears all six, and "0,5" selects only
     * 0 and 5.
     */
    public void resetArray(String _Sadaqah){
        for(int i=0;i<6;i++){
            //In case of selected sadaqah
            if (_Sadaqah.contains(String.valueOf(i))) {
                arr_sadaqahItems.put(i, true);
            } else {
                arr_sadaqahItems.put(i, false);
            }
        }
    }

    /**
     * Formats the day with Utils.getDFCurMonth, producing the PRAYDATE string used for lookups and
     * saves. It returns "" on ParseException.
     */
    public String getDate(final Context context, int new_pos) {
        String mDBDate = "";
        try {
            mDBDate = Utils.getDFCurMonth().format(Utils.getInstance(context).getCalendar(new_pos).getTime());
        } catch (ParseException e) {

            e.printStackTrace();
        }
        return mDBDate;
    }


    /**
     * Done is the dialog's only button. Closing the dialog any other way saves nothing, and the
     * next resetArray overwrites any toggles already made in the map.
     */
    public void showCustomList(final String mDBDate) {
        new MaterialDialog.Builder(mContext)
                .positiveText(mContext.getResources().getString(R.string.str_done))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Indexes are appended in ascending order with a trailing comma: {1,3}
                        // gives "1,3," and the substring trims it to "1,3". With nothing selected,
                        // "" is saved.
                        StringBuilder s = new StringBuilder();
                        for (int i = 0; i < 6; i++) {
                            if (arr_sadaqahItems.get(i)) {
                                s.append(i).append(",");
                            }
                        }

                        if(s.length()>0) {
                            setSadaqah(s.substring(0, s.length() - 1), mDBDate);
                        }else{
                            setSadaqah("", mDBDate);
                        }
                    }
                })
                .adapter(buttonItemAdapter, new LinearLayoutManager(mContext))
                .show();
    }

    /**
     * A single matching record is updated, and a new one is created when none exists; with two or
     * more matches nothing is saved. Both saving branches set flag to 1, and a new record takes
     * the user id stored under "user_id" and an empty extra_quran.
     */
    public void setSadaqah(String s, String date) {
        List<rc_prayers> list_todoitem = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", date);
        if (list_todoitem.size() == 1) {
            list_todoitem.get(0).setSadaqah(s);
            list_todoitem.get(0).setFlag(1);
            list_todoitem.get(0).save();
        } else if (list_todoitem.size() == 0) {
            rc_prayers todoitem = new rc_prayers();
            todoitem.setSadaqah(s);
            todoitem.setPray_date(date);
            todoitem.setUserid(Utils.getInstance(mContext).loadString("user_id"));
            todoitem.setExtra_quran("");
            todoitem.setFlag(1);
            todoitem.save();

        }
        this.notifyDataSetChanged();
    }

    /**
     * Holds one inflated row's views. Because it is stored as the row's tag, findViewById runs
     * only when a row is first inflated.
     */
    public class ViewHolder {
        LinearLayout lyt_listview,ly_sadaqah_item;
        ImageView img_money, img_food, img_smile, img_clothes, img_effort, img_more;
        TextView lblDate, lblWeek;
    }

}
