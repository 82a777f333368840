/*
 * Shows one list row per entry of an integer list, each entry turned into a day through the Utils
 * calendar helper; a row shows the day-of-month number, the short weekday name and one icon per
 * prayer. For each row, getView formats the day as a date key, looks up the stored rc_prayers
 * record with that PRAYDATE through Sugar ORM, and maps each stored prayer value to an icon via
 * prayer_arr. Tapping an icon opens a six-choice dialog in showSimpleList. The dialog writes the
 * choice into the matching field, creating the record through savePrayers when none exists, then
 * calls notifyDataSetChanged so the rows rebind from the database. The holder and mCurDate fields
 * are shared scratch state, overwritten on every bind and tap.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.orm.SugarContext;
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

/**
 * Each bind queries the database again, so the icons reflect the stored records at the time the
 * row is bound.
 */
public class AdapterCalendar extends BaseAdapter {

    Context mContext;
    FragmentCalendarInterface sFragmentCalendarInterface;
    LayoutInflater inflater;
    /**
     * Per-row integers handed to Utils.getCalendar to produce that row's day; the list size is the
     * row count.
     */
    ArrayList<Integer> arr_pos;
    List<rc_prayers> rc_details;
    DateFormat df_year, df_month, df_day, df_week;
    /**
     * Scratch values: getView and every click listener overwrite mCurDate, so it holds only the
     * date of the latest bind or tap.
     */
    String mCurDate, mDate;
    /**
     * Decides whether the duha and qiyyam icons are shown; it is applied only when a row view is
     * first inflated and is not reassigned in this class.
     */
    Boolean bool_Duha;
    int new_pos;
    private Utils utils;
    private Typeface mTextFont;

    /**
     * Reassigned on every getView call; the click listeners do not read it, each uses only its
     * captured position.
     */
    ViewHolder holder;

    // Index 0 is the unset state; 1-6 match the choices of the prayer dialog
    int prayer_arr[] = {
            R.drawable.circle_none,
            R.drawable.ic_jamaplus,
            R.drawable.ic_jama,
            R.drawable.ic_aloneplus,
            R.drawable.ic_alone,
            R.drawable.ic_late,
            R.drawable.ic_notset,

    };

    /**
     * The Raleway font is loaded from assets once here, so every inflated row reuses the same
     * Typeface instead of reading the file per row.
     */
    public AdapterCalendar(Context mContext, ArrayList<Integer> mArr, List<rc_prayers> rc_details, Boolean bool_Duha) {
        this.mContext = mContext;
        this.arr_pos = mArr;
        this.rc_details = rc_details;
        this.bool_Duha = bool_Duha;
        this.inflater = LayoutInflater.from(mContext);
        utils = new Utils(mContext);
        mTextFont = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/Raleway-Regular.ttf");

    }

    public void setFragmentCalendarInterface(FragmentCalendarInterface fragmentCalendarInterface) {
        this.sFragmentCalendarInterface = fragmentCalendarInterface;
    }

    @Override
    public int getCount() {
        return arr_pos.size();
    }

    /**
     * Returns null for every position; a row's data has to be derived from arr_pos or getDate
     * instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Rows are recycled with the ViewHolder pattern: finding the views, setting the font and
     * applying duha visibility happen only on a fresh inflation. Labels, icons and click listeners
     * are rebound on every call, because a recycled view may have shown another day.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item_calendar, null);
            holder.lyt_listview = (LinearLayout) convertView.findViewById(R.id.lyt_listview);
            holder.lblWeek = (TextView) convertView.findViewById(R.id.lblWeek);
            holder.lblDate = (TextView) convertView.findViewById(R.id.lblDate);
            holder.img_fajr = (ImageView) convertView.findViewById(R.id.img_fajr);
            holder.img_duha = (ImageView) convertView.findViewById(R.id.img_duha);
            holder.img_dhuhr = (ImageView) convertView.findViewById(R.id.img_dhuhr);
            holder.img_asr = (ImageView) convertView.findViewById(R.id.img_asr);
            holder.img_maghrib = (ImageView) convertView.findViewById(R.id.img_maghrib);
            holder.img_isha = (ImageView) convertView.findViewById(R.id.img_isha);
            holder.img_qiyyam = (ImageView) convertView.findViewById(R.id.img_qiyyam);
            // Sugar ORM is initialised with this context before the rc_prayers queries below run;
            // this repeats on each new inflation.
            SugarContext.init(mContext);
            utils.setTextViewFont(mTextFont, holder.lblDate, holder.lblWeek);
            convertView.setTag(holder);
            LogUtils.i(" bool_Duha " + bool_Duha + " ");
            // When false the two icons are GONE, not INVISIBLE, so the remaining icons close up in
            // the row.
            if (bool_Duha){
                holder.img_duha.setVisibility(View.VISIBLE);
                holder.img_qiyyam.setVisibility(View.VISIBLE);
            }
            else {
                holder.img_duha.setVisibility(View.GONE);
                holder.img_qiyyam.setVisibility(View.GONE);
            }

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Date currentTime = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        df_year = new SimpleDateFormat("yyyy");
        df_month = new SimpleDateFormat("MMM");
        df_week = new SimpleDateFormat("EEE");
        df_day = new SimpleDateFormat("d");

        try {
            // Both labels come from the same calendar. For a day that is the 5th and a Monday,
            // lblDate shows 5 and lblWeek shows the locale's short weekday, such as Mon.
            String mCalNumber = df_day.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime());
            holder.lblDate.setText(mCalNumber);

            holder.lblWeek.setText(df_week.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime()));

            // The key uses the Utils.getDFCurMonth format, the same one the click handlers pass to
            // showSimpleList, so lookups and saves compare PRAYDATE strings in one format.
            mCurDate = getDate(mContext, arr_pos.get(position));


            // Only the first matching record is shown; with no match, every icon falls back to
            // circle_none.
            List<rc_prayers> arr_prayers = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mCurDate);

            if (arr_prayers.size() > 0) {
                LogUtils.i("data", "  fajr " + arr_prayers.get(0).getFajr());
                // Each stored value indexes prayer_arr directly, so it must lie in 0-6;
                // showSimpleList writes only 1-6.
                holder.img_fajr.setImageResource(prayer_arr[arr_prayers.get(0).getFajr()]);
                holder.img_duha.setImageResource(prayer_arr[arr_prayers.get(0).getDuha()]);
                holder.img_dhuhr.setImageResource(prayer_arr[arr_prayers.get(0).getDhuhr()]);
                holder.img_asr.setImageResource(prayer_arr[arr_prayers.get(0).getAsr()]);
                holder.img_maghrib.setImageResource(prayer_arr[arr_prayers.get(0).getMaghrib()]);
                holder.img_isha.setImageResource(prayer_arr[arr_prayers.get(0).getIsha()]);
                holder.img_qiyyam.setImageResource(prayer_arr[arr_prayers.get(0).getQiyyam()]);

            }
            else {
                // No record for this date: all seven icons are reset, which also clears icons left
                // over from a recycled row.
                holder.img_fajr.setImageResource(R.drawable.circle_none);
                holder.img_duha.setImageResource(R.drawable.circle_none);
                holder.img_dhuhr.setImageResource(R.drawable.circle_none);
                holder.img_asr.setImageResource(R.drawable.circle_none);
                holder.img_maghrib.setImageResource(R.drawable.circle_none);
                holder.img_isha.setImageResource(R.drawable.circle_none);
                holder.img_qiyyam.setImageResource(R.drawable.circle_none);

            }

        } catch (ParseException e) {
            // A ParseException from the calendar helper skips the label and icon updates for this
            // row; only the stack trace is printed.
            e.printStackTrace();
        }
        // Each icon gets a fresh listener on every bind, replacing the one from the recycled view.
        // The first argument to showSimpleList is the prayer slot, 0 for fajr through 6 for
        // qiyyam, which selects the field in its switch.
        holder.img_fajr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurDate = getDate(mContext, position);
                showSimpleList(0, mCurDate);
            }
        });
        holder.img_duha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurDate = getDate(mContext, position);
                showSimpleList(1, mCurDate);
            }
        });
        holder.img_dhuhr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurDate = getDate(mContext, position);
                showSimpleList(2, mCurDate);
            }
        });
        holder.img_asr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurDate = getDate(mContext, position);
                showSimpleList(3, mCurDate);
            }
        });
        holder.img_maghrib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurDate = getDate(mContext, position);
                showSimpleList(4, mCurDate);
            }
        });
        holder.img_isha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurDate = getDate(mContext, position);
                showSimpleList(5, mCurDate);
            }
        });
        holder.img_qiyyam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurDate = getDate(mContext, position);
                showSimpleList(6, mCurDate);
            }
        });
        return convertView;
    }

    /**
     * Turns a position into a date string via Utils.getCalendar and the getDFCurMonth format; if
     * the helper throws ParseException, the caught exception leaves the result as an empty string.
     */
    public String getDate(Context context, int position) {
        String date = "";
        try {
            date = Utils.getDFCurMonth().format(Utils.getInstance(context).getCalendar(position).getTime());
            LogUtils.i("data", "  data " + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Completes a newly created record before its first save. It stamps the date key and the
     * stored user_id, blanks the extra_quran and sadaqah text, and sets flag 1, the same flag that
     * updates in showSimpleList set.
     */
    public void savePrayers(rc_prayers rc_prayers, String mDBDate) {
        rc_prayers.setPray_date(mDBDate);
        rc_prayers.setUserid(utils.loadString("user_id"));
        rc_prayers.setExtra_quran("");
        rc_prayers.setSadaqah("");
        rc_prayers.setFlag(1);
        rc_prayers.save();
    }

    /**
     * Kept as the row view's tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        TextView lblDate, lblWeek;
        ImageView img_fajr, img_duha, img_dhuhr, img_asr, img_maghrib, img_isha, img_qiyyam;
        LinearLayout lyt_listview;
    }

    /**
     * Here position is the prayer slot, not a list row, and mDBDate is the PRAYDATE key. The six
     * items added below appear in this order, and the callback's index follows that order.
     */
    public void showSimpleList(final int position, final String mDBDate) {

        MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
            @Override
            public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
                // Shifted by one so the stored value lines up with prayer_arr, where 0 means
                // unset. Picking the third item, index 2, stores 3, which getView draws as
                // ic_aloneplus, the same icon that item shows.
                int mPosition = index + 1;
                LogUtils.i("case 0" , position + " " + mDBDate );

                // The record is looked up at selection time, so a record saved after the dialog
                // opened is updated rather than created again.
                List<rc_prayers> mRcCompare = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mDBDate);

                // Each case touches only its own prayer field. With exactly one record, that
                // record is updated in place; with none, a new record is created through
                // savePrayers; with two or more, nothing is written.
                switch (position){
                    case 0:
                        if (mRcCompare.size() == 1) {
                            mRcCompare.get(0).setFajr(mPosition);
                            mRcCompare.get(0).setFlag(1);
                            mRcCompare.get(0).save();
                        } else if (mRcCompare.size() == 0) {

                            rc_prayers mDBPrayers = new rc_prayers();
                            mDBPrayers.setFajr(mPosition);
                            savePrayers(mDBPrayers, mDBDate);
                        }
                        break;
                    case 1:
                        if (mRcCompare.size() == 1) {
                            mRcCompare.get(0).setDuha(mPosition);
                            mRcCompare.get(0).setFlag(1);
                            mRcCompare.get(0).save();
                        } else if (mRcCompare.size() == 0) {

                            rc_prayers mDBPrayers = new rc_prayers();
                            mDBPrayers.setDuha(mPosition);
                            savePrayers(mDBPrayers, mDBDate);
                        }
                        break;
                    case 2:
                        if (mRcCompare.size() == 1) {
                            mRcCompare.get(0).setDhuhr(mPosition);
                            mRcCompare.get(0).setFlag(1);
                            mRcCompare.get(0).save();
                        } else if (mRcCompare.size() == 0) {
                            rc_prayers mDBPrayers = new rc_prayers();
                            mDBPrayers.setDhuhr(mPosition);
                            savePrayers(mDBPrayers, mDBDate);
                        }
                        break;
                    case 3:
                        if (mRcCompare.size() == 1) {
                            mRcCompare.get(0).setAsr(mPosition);
                            mRcCompare.get(0).setFlag(1);
                            mRcCompare.get(0).save();
                        } else if (mRcCompare.size() == 0) {

                            rc_prayers mDBPrayers = new rc_prayers();
                            mDBPrayers.setAsr(mPosition);
                            savePrayers(mDBPrayers, mDBDate);
                        }
                        break;
                    case 4:
                        if (mRcCompare.size() == 1) {
                            mRcCompare.get(0).setMaghrib(mPosition);
                            mRcCompare.get(0).setFlag(1);
                            mRcCompare.get(0).save();
                        } else if (mRcCompare.size() == 0) {

                            rc_prayers mDBPrayers = new rc_prayers();
                            mDBPrayers.setMaghrib(mPosition);
                            savePrayers(mDBPrayers, mDBDate);
                        }
                        break;
                    case 5:
                        if (mRcCompare.size() == 1) {
                            mRcCompare.get(0).setIsha(mPosition);
                            mRcCompare.get(0).setFlag(1);
                            mRcCompare.get(0).save();
                        } else if (mRcCompare.size() == 0) {

                            rc_prayers mDBPrayers = new rc_prayers();
                            mDBPrayers.setIsha(mPosition);
                            savePrayers(mDBPrayers, mDBDate);
                        }
                        break;
                    case 6:
                        if (mRcCompare.size() == 1) {
                            mRcCompare.get(0).setQiyyam(mPosition);
                            mRcCompare.get(0).setFlag(1);
                            mRcCompare.get(0).save();
                        } else if (mRcCompare.size() == 0) {

                            rc_prayers mDBPrayers = new rc_prayers();
                            mDBPrayers.setQiyyam(mPosition);
                            savePrayers(mDBPrayers, mDBDate);
                        }
                        break;
                }
                // Rebinds the visible rows; their getView calls query the database again and so
                // draw the new icon.
                notifyDataSetChanged();

                rc_prayers.listAll(rc_prayers.class);

                // The dialog is closed only after the write, from inside the item callback.
                dialog.dismiss();
            }
        });

        // First choice, index 0, stored as 1 and drawn with ic_jamaplus.
        adapter.add(new MaterialSimpleListItem.Builder(this.mContext)
                .content(R.string.jamaa_plus)
                .icon(R.drawable.ic_jamaplus)
                .backgroundColor(Color.WHITE)
                .build());

        adapter.add(new MaterialSimpleListItem.Builder(this.mContext)
                .content(R.string.jamaa)
                .icon(R.drawable.ic_jama)
                .backgroundColor(Color.WHITE)
                .build());

        adapter.add(new MaterialSimpleListItem.Builder(this.mContext)
                .content(R.string.alone_plus)
                .icon(R.drawable.ic_aloneplus)
                .backgroundColor(Color.WHITE)
                .build());

        adapter.add(new MaterialSimpleListItem.Builder(this.mContext)
                .content(R.string.alone)
                .icon(R.drawable.ic_alone)
                .backgroundColor(Color.WHITE)
                .build());

        adapter.add(new MaterialSimpleListItem.Builder(this.mContext)
                .content(R.string.late)
                .icon(R.drawable.ic_late)
                .backgroundColor(Color.WHITE)
                .build());

        // Last choice, index 5, stored as 6 and drawn with ic_notset.
        adapter.add(new MaterialSimpleListItem.Builder(this.mContext)
                .content(R.string.not_set)
                .icon(R.drawable.ic_notset)
                .backgroundColor(Color.WHITE)
                .build());

        // The item adapter is a RecyclerView adapter, hence the LinearLayoutManager; picking an
        // item both saves and closes the dialog.
        new MaterialDialog.Builder(mContext)
                .title(R.string.prayers)
                .adapter(adapter, new LinearLayoutManager(mContext))
                .show();
    }
}
