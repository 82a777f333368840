/*
 * Turns three parallel arrays (titles, image resource IDs and count strings) into grid cells, one
 * per title. Each cell shows its title, its count wrapped in parentheses and its image. A click on
 * the image passes the cell's position to the MenuClicked listener set through setmenuClicked.
 * Because getCount uses the title array, the image and count arrays must be at least that long.
 * getItem returns null and getItemId returns 0, so only positions identify cells.
 */
package com.dradaro.qibla.appsourcehub.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradaro.qibla.appsourcehub.R;

public class DonateGrid extends BaseAdapter {
    private Context mContext;
    private final String[] cat_title;
    private final int[] cat_image_id;
    private final String[] cat_count;
    MenuClicked menuClicked;

    public DonateGrid(Context c, String[] cat_title, int cat_image_id[], String[] cat_count) {
        mContext = c;
        this.cat_image_id = cat_image_id;
        this.cat_title = cat_title;
        this.cat_count = cat_count;
    }

    /**
     * Set this before the grid is shown and clicked, since each image's onClick calls the listener
     * without checking it.
     */
    public void setmenuClicked(MenuClicked ms) {
        menuClicked = ms;
    }

    @Override
    public int getCount() {
        return cat_title.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View grid = li.inflate(R.layout.grid_single_donate, null);
        TextView cat_title_tv = (TextView) grid.findViewById(R.id.tv_category_title);
        TextView cat_title_tv_val = (TextView) grid.findViewById(R.id.tv_category_title_val);
        ImageView cat_image_iv = (ImageView) grid.findViewById(R.id.iv_category);

        cat_title_tv.setText(cat_title[position]);
        // The count string is wrapped in parentheses, so "5" is shown as "(5)".
        cat_title_tv_val.setText("(" + cat_count[position] + ")");
        cat_image_iv.setImageResource(cat_image_id[position]);

        cat_image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClicked.onmenuClicked(position);
            }
        });

        return grid;
    }

    public interface MenuClicked {
        void onmenuClicked(int pos);
    }


}
