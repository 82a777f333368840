/*
 * Lists day rows for tracking fasts. Each row shows the Gregorian day and weekday, the Hijri month
 * name and day, and the fast type stored in the rc_prayers record for that day. For each position,
 * arr_pos supplies a value that Utils.getCalendar turns into a Calendar. getDate formats that
 * Calendar into the PRAYDATE string that keys the record. Tapping a row opens the picker from
 * showSimpleList. Its callback writes the chosen type into the record, or creates one through
 * savePrayers, then calls notifyDataSetChanged so getView re-reads the database.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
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
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

public class AdapterFasting extends BaseAdapter {
	
	Context mContext;
	ArrayList<Integer> arr_pos;
	LayoutInflater inflater;
	ViewHolder holder;
	private Utils utils;
	private Typeface mTextFont;
	String mCurDate;
	List<rc_prayers> rc_detail;
	DateFormat df_week, df_day, df_month, df_year;
	/**
	 * Both arrays are indexed by the stored fasting value and must stay parallel. getView treats 0
	 * as not set, and the picker stores item index i as i+1, so values 1 to 6 follow the order of
	 * the picker items in showSimpleList.
	 */
	int [] fasting_imgarr={R.drawable.ic_fareedah,R.drawable.ic_fareedah,R.drawable.ic_sunnah,R.drawable.ic_qada,R.drawable.ic_kaffarah,R.drawable.ic_nazr,R.drawable.ic_notset};
	int [] fasting_arr={R.string.str_fareedah,R.string.str_fareedah,R.string.str_sunnah,R.string.str_qada,R.string.str_kaffarah,R.string.str_nazr,R.string.str_none};
	/**
	 * Filled in the constructor and indexed directly by the Hijri month-of-year, which runs from 1
	 * to 12. The array therefore needs an entry at index 12, and entry 0 is never read.
	 */
	public String[] hijri_month = {};
	FragmentCalendarInterface sFragmentCalendarInterface;
	SharedPreferences sp;
	/**
	 * Read only once, in the constructor, so a change to the "arabicmode" preference shows only in
	 * an adapter created after it.
	 */
	Boolean bool_Arabicmode;
	
	public class ViewHolder{
		LinearLayout lyt_listview,ly_fasting_item;
		TextView lblDate,lblWeek,lblHijriDate,lblHijriDay,lblFastType;
		ImageView imgFastType;
	}

	public void setFragmentCalendarInterface(FragmentCalendarInterface fragmentCalendarInterface) {
		sFragmentCalendarInterface = fragmentCalendarInterface;
	}
	
	public AdapterFasting(Context context, ArrayList<Integer> arr_pos, List<rc_prayers> rcdetil_List) {
		mContext = context;
		this.arr_pos = arr_pos;
		this.rc_detail=rcdetil_List;
		inflater = LayoutInflater.from(mContext);
		utils= new Utils(mContext);
		mTextFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Raleway-Regular.ttf");
		hijri_month= mContext.getResources().getStringArray(R.array.hijri_month);
		sp=PreferenceManager.getDefaultSharedPreferences(mContext);
		bool_Arabicmode=sp.getBoolean("arabicmode", false);
	}

	@Override
	public int getCount() {
		return arr_pos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (convertView == null) {
			// holder is a single field shared by all rows and reassigned on every getView call, so
			// only the local view ties a holder to its row.
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_item_fasting, null);
			holder.ly_fasting_item = (LinearLayout) view.findViewById(R.id.ly_fasting_item);
			holder.lblWeek = (TextView) view.findViewById(R.id.lblWeek);
			holder.lblDate = (TextView) view.findViewById(R.id.lblDate);
			holder.lblHijriDate = (TextView) view.findViewById(R.id.lblHijriDate);
			holder.lblHijriDay = (TextView) view.findViewById(R.id.lblHijriDay);
			holder.lblFastType = (TextView) view.findViewById(R.id.lblFastType);
			utils.setTextViewFont(mTextFont, holder.lblDate,holder.lblWeek,holder.lblHijriDate,holder.lblHijriDay,holder.lblFastType);
			holder.imgFastType = (ImageView) view.findViewById(R.id.imgFastType);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		df_year=new SimpleDateFormat("yyyy");
		df_month=new SimpleDateFormat("M");
		df_week = new SimpleDateFormat("EEE");
		df_day=new SimpleDateFormat("d");

		try {
			// For day 5 of month 3, the "d", "yyyy" and "M" formats give "5", the year and "3".
			// These strings are parsed back to ints for the Hijri conversion below.
			Calendar cal=Utils.getInstance(mContext).getCalendar(arr_pos.get(position));
			String date_mmdd=df_day.format(cal.getTime());
			String yr=df_year.format(cal.getTime());
			String month=df_month.format(cal.getTime());
			holder.lblDate.setText(date_mmdd);
			holder.lblWeek.setText(df_week.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime()));
			mCurDate = getDate(mContext, arr_pos.get(position));
			// The DateTime is built at midnight from the Gregorian fields in the default calendar.
			// withChronology keeps the same instant and re-reads it in the Islamic calendar, so
			// getMonthOfYear and getDayOfMonth return Hijri values.
			DateTime hijriDate = new DateTime(Integer.parseInt(yr), Integer.parseInt(month), Integer.parseInt(date_mmdd), 0,0,0,0).withChronology(IslamicChronology.getInstance());
			holder.lblHijriDate.setText(""+hijri_month[hijriDate.getMonthOfYear()]);

			if(bool_Arabicmode){
				holder.lblHijriDay.setText(""+ Utils.getPersianNumber(hijriDate.getDayOfMonth()));
			}else{
				holder.lblHijriDay.setText(""+hijriDate.getDayOfMonth());
			}
			// Records are matched on the date string from getDate, and only the first match is
			// read.
			List<rc_prayers> temp= rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mCurDate);
			if(temp.size()>0){
				LogUtils.i("data",mContext.getString(fasting_arr[temp.get(0).getFasting()]) +" "+"fasting "+temp.get(0).getFasting());
				// Only 0 hides the icon. Any positive value, including the last picker choice
				// ("none"), shows its label and its icon from fasting_imgarr.
				if(temp.get(0).getFasting()>0){
					holder.imgFastType.setVisibility(View.VISIBLE);
					holder.lblFastType.setText(""+mContext.getString(fasting_arr[temp.get(0).getFasting()]));
					holder.imgFastType.setImageResource(fasting_imgarr[temp.get(0).getFasting()]);
				}
				else{
					// Blanking both views matters because a recycled row would otherwise keep the
					// previous day's fast type.
					holder.lblFastType.setText("");
					holder.imgFastType.setVisibility(View.GONE);
				}
			}
			else{
				holder.lblFastType.setText("");
				holder.imgFastType.setVisibility(View.GONE);
			}
			holder.ly_fasting_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The date string is worked out when the tap happens and passed on, and the
					// dialog callback keeps it as its database key.
					mCurDate = getDate(mContext, position);
					showSimpleList(mCurDate);
				}
			});

		} 
		catch (ParseException e) {
			e.printStackTrace();
		}
		return view;
	}
	
	/**
	 * Formats the Calendar for i with Utils.getDFCurMonth, giving the PRAYDATE key string. It
	 * returns "" when getCalendar throws a ParseException.
	 */
	public String getDate(Context context, int i) {
		String date = "";
		try {
			date=Utils.getDFCurMonth().format(Utils.getInstance(context).getCalendar(i).getTime());
		} 
		catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Fills a new record with the date, the stored "user_id", empty Quran and sadaqah fields and
	 * flag 1, then persists it. The caller sets the fasting value first.
	 */
	public void savePrayers(rc_prayers obj,String date){
		obj.setPray_date(date);
		obj.setUserid(Utils.getInstance(mContext).loadString("user_id"));
		obj.setExtra_quran("");
		obj.setSadaqah("");
		obj.setFlag(1);
		obj.save();
	}
	
	public void showSimpleList(final String mDBDate) {
		MaterialSimpleListAdapter adapter = new MaterialSimpleListAdapter(new MaterialSimpleListAdapter.Callback() {
			@Override
			public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
				LogUtils.i("case 0",index+" "+mDBDate );
				List<rc_prayers> temp = rc_prayers.find(rc_prayers.class, "PRAYDATE=?", mDBDate);
				// With exactly one matching record, that record is updated in place. With none, a
				// new one is created. With more than one, nothing is written, but the list is
				// still refreshed and the dialog closed.
				if(temp.size()==1){
					// The stored value is the picker index plus one. For example, Sunnah at index
					// 1 is stored as 2, and fasting_arr[2] is str_sunnah.
					temp.get(0).setFasting(index+1);
					temp.get(0).setFlag(1);
					temp.get(0).save();
				}
				else if(temp.size()==0){
					final rc_prayers tmp = new rc_prayers();
					tmp.setFasting(index+1);
					savePrayers(tmp,mDBDate);
				}
				// Rebinds the visible rows, and each one queries the database again, so the new
				// fast type shows at once.
				notifyDataSetChanged();
				dialog.dismiss();
			}
		});
		// The order of these six items sets the picker index, so it must match the order of
		// fasting_arr from index 1 onward.
		adapter.add(new MaterialSimpleListItem.Builder(mContext).content(R.string.str_fareedah).icon(R.drawable.ic_fareedah).backgroundColor(Color.WHITE).build());
		adapter.add(new MaterialSimpleListItem.Builder(mContext).content(R.string.str_sunnah).icon(R.drawable.ic_sunnah).backgroundColor(Color.WHITE).build());
		adapter.add(new MaterialSimpleListItem.Builder(mContext).content(R.string.str_qada).icon(R.drawable.ic_qada).backgroundColor(Color.WHITE).build());
		adapter.add(new MaterialSimpleListItem.Builder(mContext).content(R.string.str_kaffarah).icon(R.drawable.ic_kaffarah).backgroundColor(Color.WHITE).build());
		adapter.add(new MaterialSimpleListItem.Builder(mContext).content(R.string.str_nazr).icon(R.drawable.ic_nazr).backgroundColor(Color.WHITE).build());
		adapter.add(new MaterialSimpleListItem.Builder(mContext).content(R.string.str_none).icon(R.drawable.ic_notset).backgroundColor(Color.WHITE).build());
		new MaterialDialog.Builder(mContext)
		.title(R.string.lbl_fasttype)
		.adapter(adapter, new LinearLayoutManager(mContext))
		.show();
	}
	
}
