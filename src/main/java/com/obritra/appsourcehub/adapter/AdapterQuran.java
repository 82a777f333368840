/*
 * Lists day rows that show the day-of-month and weekday along with six sadaqah icons. The
 * constructor builds a single ButtonItemAdapter over R.array.sadaqah_items, with a selection map
 * whose keys 0 to 5 all start false, and registers this adapter as its update callback. Tapping a
 * row opens showCustomList with that row's holder. Pressing Done there makes visible each icon
 * whose label string appears in sadaqahItemsList. showMultiChoice builds a separate multi-choice
 * dialog over the same item array.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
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
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdapterQuran extends BaseAdapter implements ButtonItemAdapter.UpdateSadaqahItems{
	
	Context mContext;
	ArrayList<Integer> arr_pos;
	LayoutInflater inflater;
	ViewHolder holder;
	DateFormat df_week, df_day, df_month;
	ButtonItemAdapter buttonItemAdapter;
	FragmentCalendarInterface sFragmentCalendarInterface;
	int new_pos;
	/**
	 * Entries are compared by exact string equality with the six label resources when Done is
	 * pressed in showCustomList.
	 */
	ArrayList<String>sadaqahItemsList=new ArrayList<String>();
	/**
	 * The constructor sets keys 0 to 5 to false. The same map instance is handed to
	 * ButtonItemAdapter.
	 */
	Map<Integer, Boolean> arr_sadaqahItems = new HashMap<Integer, Boolean>();
	String mDate;
	
	public class ViewHolder{
		LinearLayout lyt_listview,ly_sadaqah_item;
		TextView lblDate,lblWeek;
		ImageView img_money,img_food,img_smile,img_clothes,img_effort,img_more;
	}
	
	public void setFragmentCalendarInterface(FragmentCalendarInterface fragmentCalendarInterface) {
		sFragmentCalendarInterface = fragmentCalendarInterface;
	}
	public AdapterQuran(Context context, ArrayList<Integer> arr_pos) {
		mContext = context;
		this.arr_pos = arr_pos;
		inflater = LayoutInflater.from(mContext);
		for(int i=0;i<6;i++){
			arr_sadaqahItems.put(i, false);
		}
		// This one ButtonItemAdapter instance, with its map, is reused by every dialog that
		// showCustomList opens for any row.
		buttonItemAdapter= new ButtonItemAdapter(mContext, R.array.sadaqah_items, arr_sadaqahItems);
		buttonItemAdapter.setUpdateSadaqahItems(this);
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
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_item_quran, null);
			holder.lyt_listview = (LinearLayout) view.findViewById(R.id.lyt_listview);
			holder.lblWeek = (TextView) view.findViewById(R.id.lblWeek);
			holder.lblDate = (TextView) view.findViewById(R.id.lblDate);
			holder.img_money=(ImageView) view.findViewById(R.id.img_money);
			holder.img_food=(ImageView) view.findViewById(R.id.img_food);
			holder.img_smile=(ImageView) view.findViewById(R.id.img_smile);
			holder.img_clothes=(ImageView) view.findViewById(R.id.img_clothes);
			holder.img_effort=(ImageView) view.findViewById(R.id.img_effort);
			holder.img_more=(ImageView) view.findViewById(R.id.img_more);
			holder.ly_sadaqah_item = (LinearLayout) view.findViewById(R.id.ly_sadaqah_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Date curDate = new Date(); 
		Calendar cal = Calendar.getInstance();
		cal.setTime(curDate);
		df_month=new SimpleDateFormat("MMM");
		df_week = new SimpleDateFormat("EEE");
		df_day=new SimpleDateFormat("d");
		try {
			// The "d" format gives the bare day-of-month, for example "5". getCalendar is called
			// again separately to get the weekday.
			String date_mmddyyyy= df_day.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime());
			holder.lblDate.setText(date_mmddyyyy);
			holder.lblWeek.setText(df_week.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A final local copy is needed because the holder field is reassigned by later getView
		// calls. The listener must keep the holder of its own row.
		final ViewHolder rowHolder = holder;
		holder.ly_sadaqah_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				try {
					LogUtils.i("data", "  data " + position);
					// The day-of-month of the row's own day is stored in mDate before the picker
					// opens, and Done marks the icons of this row.
					mDate = df_day.format(Utils.getInstance(mContext).getCalendar(arr_pos.get(position)).getTime());
  					showCustomList(rowHolder);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	
	/**
	 * Opens with items 1 and 3 preselected. alwaysCallMultiChoiceCallback runs the callback on
	 * every change, and returning true accepts that change. The neutral Done button clears all
	 * selections. autoDismiss(false) keeps the dialog open when either button is pressed.
	 */
	public void showMultiChoice() {
		new MaterialDialog.Builder(mContext)
        .items(R.array.sadaqah_items)
        .itemsCallbackMultiChoice(new Integer[]{1, 3}, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                StringBuilder str = new StringBuilder();
                for (int i = 0; i<which.length; i++) {
                    if (i > 0) str.append('\n');
                    str.append(which[i]);
                    str.append(": ");
                    str.append(text[i]);
                }
                return true;
            }
        }).onNeutral(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.clearSelectedIndices();
            }
        }).alwaysCallMultiChoiceCallback() // the callback will always be called, to check if selection is still allowed
        .positiveText(R.string.md_choose_label).autoDismiss(false).neutralText(R.string.str_done)
        .show();
	}
	
	public void showSimpleList() {
		
	}
	
    /**
     * holder is the tapped row's holder. Done only ever sets icons VISIBLE and never hides one, so
     * icons already shown stay shown. An empty sadaqahItemsList leaves the row unchanged.
     */
    public void showCustomList(final ViewHolder holder){
        new MaterialDialog.Builder(mContext)
        	.positiveText(mContext.getResources().getString(R.string.str_done))
        	.onPositive(new MaterialDialog.SingleButtonCallback() {
        		@Override
        		public void onClick(MaterialDialog dialog, DialogAction which) {
        			if(sadaqahItemsList.size()>0){
        				for(int i=0;i<sadaqahItemsList.size();i++){
        					// Each list entry is checked against all six label resources in turn,
        					// so the order of entries in the list does not matter.
        					if(sadaqahItemsList.get(i).equals(mContext.getResources().getString(R.string.str_money))){
        						holder.img_money.setVisibility(View.VISIBLE);
        					}
        					if(sadaqahItemsList.get(i).equals(mContext.getResources().getString(R.string.str_food))){
        						holder.img_food.setVisibility(View.VISIBLE);
        					}
        					if(sadaqahItemsList.get(i).equals(mContext.getResources().getString(R.string.str_smile))){
        						holder.img_smile.setVisibility(View.VISIBLE);
        					}
        					if(sadaqahItemsList.get(i).equals(mContext.getResources().getString(R.string.str_clothes))){
        						holder.img_clothes.setVisibility(View.VISIBLE);
        					}
        					if(sadaqahItemsList.get(i).equals(mContext.getResources().getString(R.string.str_effort))){
        						holder.img_effort.setVisibility(View.VISIBLE);
        					}
        					if(sadaqahItemsList.get(i).equals(mContext.getResources().getString(R.string.str_more))){
        						holder.img_more.setVisibility(View.VISIBLE);
        					}
        				}
        			}
        		}
        	})
        	.adapter(buttonItemAdapter, new LinearLayoutManager(mContext))
        	.show();
    }
    
	@Override
	public void onUpdateSadaqahItems(Map<Integer, Boolean> sadaqahMap) {

	}
}
