package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.core.content.ContextCompat;

import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for a ListView with the same items and selection behaviour as ButtonItemAdapter.
 */
public class ButtonItemAdapter1 extends BaseAdapter {
    private CharSequence[] mItems;
    private Context mContext;
    String mDate;
    DateFormat df_year,df_month, df_week, df_day;
    /**
     * Shared with the caller through the public constructor, as in ButtonItemAdapter.
     */
    Map<Integer, Boolean> arr_sadaqahItems= new HashMap<>();
    ViewHolder holder;
    UpdateSadaqahItems updateSadaqahItems;
    Utils utils;

    public void setUpdateSadaqahItems(UpdateSadaqahItems updateSadaqahItems) {
        this.updateSadaqahItems = updateSadaqahItems;
    }

    public interface UpdateSadaqahItems{
        void onUpdateSadaqahItems(Map<Integer, Boolean> sadaqahItems);
    }

    /**
     * Instantiates a new Button adapter.
     *
     * @param context    the context
     * @param itemTextId the item text id
     * @param sadaqahItems the list of selected item
     */
    public ButtonItemAdapter1(Context context, @ArrayRes int itemTextId, Map<Integer, Boolean> sadaqahItems) {
        // Item labels come from the string-array resource; their length sets getCount.
        this(context, context.getResources().getTextArray(itemTextId),sadaqahItems);
    }

    /**
     * Instantiates a new Button adapter.
     *
     * @param context the context
     * @param items   the items
     * @param sadaqahItems the list of selected item
     */
    private ButtonItemAdapter1(Context context, CharSequence[] items, Map<Integer, Boolean> sadaqahItems) {
        mContext = context;
        mItems = items;
        arr_sadaqahItems = sadaqahItems;
    }

    /**
     * Sets no selection map or listener, so the default empty map is used and every item shows
     * unselected.
     */
    public ButtonItemAdapter1(ButtonItemAdapter1 buttonItemAdapter, String _date, int itemTextId, Context context) {
        this.mDate = _date;
        mItems = context.getResources().getTextArray(itemTextId);
        mContext = context;
    }
    @Override
    public int getCount() {
        return mItems.length;
    }

    int[] icons={R.drawable.ic_money,R.drawable.ic_food,R.drawable.ic_smile,R.drawable.ic_clothes,R.drawable.ic_effort,R.drawable.ic_more};

    /**
     * Ids are the positions, and the items never move.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public CharSequence getItem(int position) {
        return mItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Text, icon, colour and click handler are set on every bind, so a recycled view shows the
        // row of its new position.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.dialog_customlistitem, null);
            holder.tv_sadaqah_item = convertView.findViewById(R.id.tv_sadaqah_item);
            holder.iv_sadaqah_item = convertView.findViewById(R.id.iv_sadaqah_item);
            holder.rl_sadaqah_item = convertView.findViewById(R.id.rl_sadaqah_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_sadaqah_item.setText(mItems[position]);
        holder.iv_sadaqah_item.setImageResource(icons[position]);
        LogUtils.i(" getview : " +mItems[position] + " " + position + " "+arr_sadaqahItems.get(position));
        //for set background color when user click
        if (Boolean.TRUE.equals(arr_sadaqahItems.get(position)))
            holder.rl_sadaqah_item.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        else
        holder.rl_sadaqah_item.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));

        //when user selected item any position
        holder.rl_sadaqah_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles the flag for the captured position and repaints at once, without
                // rebinding.
                if (Boolean.TRUE.equals(arr_sadaqahItems.get(position))) {
                    arr_sadaqahItems.put(position, false);
                    view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                } else {
                    arr_sadaqahItems.put(position, true);
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                }

                LogUtils.i(" view.getTag() : " + Arrays.asList(arr_sadaqahItems) + " ");
                // updateSadaqahItems must be set before any click, or this throws.
                updateSadaqahItems.onUpdateSadaqahItems(arr_sadaqahItems);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView iv_sadaqah_item;
        TextView tv_sadaqah_item;
        RelativeLayout rl_sadaqah_item;
    }
}
