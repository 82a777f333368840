/*
 * Shows a grid of apps, one cell per entry of the name array, each cell holding the name in the
 * Raleway typeface and an icon. Icons come from the appicon typed array resource at the same
 * position, so that array needs at least as many entries as there are names.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obritra.appsourcehub.R;

public class GalleryAdapter extends BaseAdapter {

	Context context;
	String appname[];
	String applink[];
	int appicon[];
	Typeface tf;
	TypedArray testArrayIcon;

	LayoutInflater mInflater;

	public GalleryAdapter(Context c, String[] name, String[] link, int[] icon) {
		context = c;
		mInflater = LayoutInflater.from(context);
		appname = name;
		applink = link;
		appicon = icon;

		// Typed array read once in the constructor and indexed by position in getView.
		testArrayIcon = c.getResources().obtainTypedArray(R.array.appicon);

		// Font loaded from the root of the assets folder; createFromAsset throws when no such file
		// is found there.
		tf = Typeface.createFromAsset(c.getAssets(), "Raleway-Regular.ttf");

	}

	/**
	 * The cell count follows the names array alone.
	 */
	@Override
	public int getCount() {
		return appname.length;
	}

	/**
	 * Every item is null and every id is 0, so callers can tell cells apart only by position.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View coverView, ViewGroup arg2) {
		// inflate the layout for each row of list view item
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new cell is inflated on every call, and the recycled coverView is not reused.
		View view = layoutInflater.inflate(R.layout.grid_list, null);

		final TextView TVappname = (TextView) view.findViewById(R.id.app_name);
		final ImageView imgIcon = (ImageView) view.findViewById(R.id.img_icon);
		TVappname.setText("" + appname[position]);
		TVappname.setTypeface(tf);
		// getResourceId returns the -1 default when the typed array holds no resource at that
		// index.
		imgIcon.setImageResource(testArrayIcon.getResourceId(position, -1));
		return view;
	}

}
