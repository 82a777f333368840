/*
 * Shows one selectable row per entry of a text array, each with a fixed icon, and highlights the
 * rows whose position maps to true in a selection map. A click flips that entry in the map,
 * recolours the row at once and passes the map to the registered listener. Through the
 * array-resource constructor the map is the caller's own object, so the caller sees every toggle
 * directly.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for the selectable sadaqah items list
 */

public class ButtonItemAdapter extends RecyclerView.Adapter<ButtonItemAdapter.ButtonViewHolder> {
    private CharSequence[] mItems;
    private Context mContext;
    String mDate;
    DateFormat df_year,df_month, df_week, df_day;
    /**
     * Maps position to selected. The array-resource constructor replaces this empty default with
     * the caller's map.
     */
    Map<Integer, Boolean> arr_sadaqahItems= new HashMap<>();
    UpdateSadaqahItems updateSadaqahItems;
    Utils utils;

    public void setUpdateSadaqahItems(UpdateSadaqahItems updateSadaqahItems) {
        this.updateSadaqahItems = updateSadaqahItems;
    }

    /**
     * Lets the owner react to each toggle. The argument is this adapter's own map, not a copy.
     */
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
    public ButtonItemAdapter(Context context, @ArrayRes int itemTextId, Map<Integer, Boolean> sadaqahItems) {
        // Loads the item texts from the array resource, so getItemCount equals that array's
        // length.
        this(context, context.getResources().getTextArray(itemTextId),sadaqahItems);
    }

    /**
     * Instantiates a new Button adapter.
     *
     * @param context the context
     * @param items   the items
     * @param sadaqahItems the list of selected item
     */
    private ButtonItemAdapter(Context context, CharSequence[] items, Map<Integer, Boolean> sadaqahItems) {
        mContext = context;
        mItems = items;
        arr_sadaqahItems = sadaqahItems;
    }

    /**
     * This constructor keeps the empty default map and sets no listener. Binding then shows every
     * item unselected, and the first click has no listener to call.
     */
    public ButtonItemAdapter(ButtonItemAdapter buttonItemAdapter,String _date,int itemTextId,Context context) {
        this.mDate = _date;
        mItems = context.getResources().getTextArray(itemTextId);
        mContext = context;
    }

    @Override
    public ButtonViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_customlistitem, parent, false);
        return new ButtonViewHolder(v);
    }

    /**
     * Indexed by position together with mItems, so row 0 gets ic_money and row 5 gets ic_more. The
     * text array needs the same order and no more than these six entries.
     */
    int[] icons={R.drawable.ic_money,R.drawable.ic_food,R.drawable.ic_smile,R.drawable.ic_clothes,R.drawable.ic_effort,R.drawable.ic_more};

    /**
     * Text, icon, colour and listener are all set on each bind, so a recycled holder shows only
     * its new position's state.
     */
    @Override
    public void onBindViewHolder(final ButtonViewHolder holder, final int position) {
        holder.tv_sadaqah_item.setText(mItems[position]);
        holder.iv_sadaqah_item.setImageResource(icons[position]);

        //for set background color when user click
        if (Boolean.TRUE.equals(arr_sadaqahItems.get(position)))
            holder.rl_sadaqah_item.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        else
            holder.rl_sadaqah_item.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));

        //when user selected item any position
        holder.rl_sadaqah_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Boolean.TRUE.equals treats a missing key as unselected, so the first click on
                // such a position stores true.
                if (Boolean.TRUE.equals(arr_sadaqahItems.get(position))) {
                    arr_sadaqahItems.put(position, false);
                    // Only the clicked view is recoloured. The adapter is not notified, so other
                    // rows are not rebound.
                    view.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
                } else {
                    arr_sadaqahItems.put(position, true);
                    view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                }

                LogUtils.i(" view.getTag() : " + Arrays.asList(arr_sadaqahItems) + " ");
                // Runs after the map has changed, so the listener sees the new state.
                updateSadaqahItems.onUpdateSadaqahItems(arr_sadaqahItems);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.length;
    }


    /**
     * Looks up the three row views once for each inflated layout.
     */
    public class ButtonViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_sadaqah_item;
        TextView tv_sadaqah_item;
        RelativeLayout rl_sadaqah_item;

        public ButtonViewHolder(View view) {
            super(view);
            iv_sadaqah_item = view.findViewById(R.id.iv_sadaqah_item);
            tv_sadaqah_item = view.findViewById(R.id.tv_sadaqah_item);
            rl_sadaqah_item = view.findViewById(R.id.rl_sadaqah_item);
        }
    }

}
