/*
 * Adapts two parallel arrays, titles and image resource IDs, into grid cells, one per title. Each
 * cell's image reports its position to the MenuClicked listener given through setmenuClicked.
 * getCount uses the title array, so the image array must be at least as long. getItem always
 * returns null and getItemId always returns 0, so callers identify cells by position alone.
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

public class CustomGrid extends BaseAdapter {
    private Context mContext;
    private final String[] cat_title;
    private final int[] cat_image_id;
    MenuClicked menuClicked;

    public CustomGrid(Context c, String[] cat_title, int cat_image_id[]) {
        mContext = c;
        this.cat_image_id = cat_image_id;
        this.cat_title = cat_title;
    }

    /**
     * This must be called before any cell image is clicked, because onClick calls the listener
     * directly.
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
        // A fresh row is inflated on every call and convertView is not reused.
        View grid = li.inflate(R.layout.grid_single_more, null);
        TextView cat_title_tv = (TextView) grid.findViewById(R.id.tv_category_title);
        ImageView cat_image_iv = (ImageView) grid.findViewById(R.id.iv_category);

        cat_title_tv.setText(cat_title[position]);
        cat_image_iv.setImageResource(cat_image_id[position]);

        // Only the image takes clicks, not the title. The final position captured here is what the
        // listener receives, for example 2 for the third cell.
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
