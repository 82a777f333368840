/*
 * Fills a ListView with message-board feed posts. Each row shows author name, a month-and-day
 * date, HTML message text, a like count with a like toggle, an optional server image and the
 * author's profile picture. getView binds one post per call and attaches listeners for the like
 * toggle, for opening the post in SingleFeedActivity and for a long-press menu that offers delete
 * on the user's own posts and block on others. Like, unlike, delete and block actions go to the
 * FeedLikeInterface the owner sets with setFeedLikeInterface, which must be set before a row is
 * tapped or long-pressed. The like toggle updates only the row's views and leaves the post data
 * for the owner to change.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.obritra.appsourcehub.MessageBoard;
import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.SingleFeedActivity;
import com.obritra.appsourcehub.model.FeedItem;
import com.obritra.appsourcehub.ui.CircleImageView;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeedListAdapter extends BaseAdapter {
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;
	private Utils utils;
	private List<FeedItem.FeedData> feedItems;
	private MessageBoard.OnLoadMoreListener onLoadMoreListener;
	private MessageBoard activity;
	private LayoutInflater inflater;
	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 10;
	private int lastVisibleItem, totalItemCount;
	Typeface mFont;
	SharedPreferences sp;
	/**
	 * Read once from the default shared preferences in the constructor, so a later change to the
	 * setting is not seen by this adapter.
	 */
	Boolean bool_Arabicmode;
	private boolean loading;

	FeedLikeInterface feedLikeInterface;

	DateFormat df_db;

	public FeedListAdapter(MessageBoard activity, List<FeedItem.FeedData> feedItems) {
		this.activity = activity;
		this.feedItems = feedItems;
		utils = new Utils(activity);
		mFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Raleway-Regular.ttf");

		// The inflater is fetched once here and reused by getView for each newly created row.
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		sp = PreferenceManager.getDefaultSharedPreferences(activity);
		bool_Arabicmode = sp.getBoolean("arabicmode", false);
	}

	public void setFeedLikeInterface(FeedLikeInterface feedLikeInterface) {
		this.feedLikeInterface = feedLikeInterface;
	}

	public void setOnLoadMoreListener(
			MessageBoard.OnLoadMoreListener mOnLoadMoreListener) {
		this.onLoadMoreListener = mOnLoadMoreListener;
	}

	public void setLoaded() {
		loading = false;
	}

	@Override
	public int getCount() {
		return feedItems.size();
	}

	/**
	 * Returns the position itself, not the post at that position.
	 */
	@Override
	public Object getItem(int location) {
		return location;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		final int pos = position;

		// A new row gets a fresh ViewHolder stored as the view's tag; a recycled row gets its
		// holder back from that tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_board_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// SETUP
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
		holder.statusMsg = (TextView) convertView
				.findViewById(R.id.txtStatusMsg);
		holder.txtLike = (TextView) convertView.findViewById(R.id.txtLike);
		holder.profilePic = (CircleImageView) convertView
				.findViewById(R.id.profilePic);
		holder.feedImageView = (ImageView) convertView
				.findViewById(R.id.feedImage1);
		holder.iv_post_like = (ImageView) convertView
				.findViewById(R.id.iv_post_like);
		holder.ly_feed_like = (LinearLayout) convertView
				.findViewById(R.id.ly_feed_like);
		holder.rl_feed_main = (RelativeLayout) convertView
				.findViewById(R.id.rl_feed_main);

		// FONT APPLY
		Utils.getInstance(activity).setTextViewFont(
				mFont,
				holder.name,
				holder.timestamp,
				holder.statusMsg,
				holder.txtLike);

		// NAME : PARSE VALUE IN VIEW

		final FeedItem.FeedData item = feedItems.get(position);

		// Created anew on each getView call; getDate reads it, so it is null until a row has been
		// bound.
		df_db = new SimpleDateFormat("dd-MMM-yyyy");
		// Demo User appears only when both first and last name are null. Otherwise the two are
		// joined with no space, and a null half is printed as the text null by string
		// concatenation.
		if (item.getFname() == null && item.getLname() == null) {
			holder.name.setText("Demo User");
		} else {
			holder.name.setText(item.getFname() + item.getLname());
		}

		// Created time is stored as yyyy-MM-dd HH:mm:ss and shown as month and day
		String time_stamp = item.getCreated_time().toString();
		SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateObj = null;
		try {
			dateObj = curFormater.parse(time_stamp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DateFormat postFormater = new SimpleDateFormat("MMM dd");
		String newDateStr = postFormater.format(dateObj);
		System.out.println(".....Date..." + newDateStr);

		holder.timestamp.setText(newDateStr + "");

		// Chcek for empty status message
		if (!TextUtils.isEmpty(item.getMessage())) {
			// The message is parsed as HTML, so markup in it is rendered rather than shown as
			// text.
			holder.statusMsg.setText(Html
					.fromHtml(item.getMessage()));
			holder.statusMsg.setVisibility(View.VISIBLE);
		} else {
			// status is empty, remove from view
			holder.statusMsg.setVisibility(View.GONE);
		}

		LogUtils.i("pos : " + pos + "Liked : " + item.getLiked() + " "
				+ item.getLikes());

		// Counts of 0 and 1 use the singular like string, and 2 or more use the plural one.
		if (item.getLikes() <= 1) {
			holder.txtLike.setText(item.getLikes() + " "
					+ activity.getResources().getString(R.string.like));
		} else {
			holder.txtLike.setText(item.getLikes() + " "
					+ activity.getResources().getString(R.string.likes));
		}

		// A liked value of "0" means the current user has not liked the post; any other value
		// shows the filled icon.
		if (item.getLiked().equals("0")) {
			holder.iv_post_like.setImageResource(R.drawable.ic_like);
		} else {
			holder.iv_post_like.setImageResource(R.drawable.ic_like_clicked);
		}

		// Listeners are set again on each call, replacing the ones a recycled row held, so they
		// act on the post now at this position.
		holder.ly_feed_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int position = pos;
				if (Utils.getInstance(activity).isNetworkAvailable()) {
					// Liking shows likes + 1 at once, so 4 likes becomes 5 likes, and passes the
					// count from before the tap to onLikeFeed. Only the views change here; the
					// item keeps its liked and likes values, so a later getView shows those again
					// unless the owner updates the post.
					if (item.getLiked().equals("0")) {
						LogUtils.i("Like btn clicked");
						LogUtils.i("feedLikeInterface" + feedLikeInterface);
						LogUtils.i("USER_ID"
								+ utils.loadString("user_id"));
						holder.iv_post_like
								.setImageResource(R.drawable.ic_like_clicked);
						holder.txtLike.setText(item.getLikes() + 1 + " "
								+ activity.getResources().getString(R.string.likes));
						feedLikeInterface.onLikeFeed(position,
								utils.loadString("user_id"),
								item.getId(), item.getLikes());
					} else {
						// Unliking shows one fewer with the same singular and plural rule: 3 likes
						// becomes 2 likes, and 2 becomes 1 like. onDisLikeFeed still receives the
						// count from before the tap.
						int likeCount = item.getLikes();
						likeCount = likeCount - 1;
						if (likeCount <= 1) {
							holder.txtLike.setText(likeCount + " "
									+ activity.getResources().getString(R.string.like));
						} else {
							holder.txtLike.setText(likeCount + " "
									+ activity.getResources().getString(R.string.likes));
						}

						holder.iv_post_like
								.setImageResource(R.drawable.ic_like);
						feedLikeInterface.onDisLikeFeed(position,
								utils.loadString("user_id"),
								item.getId(), item.getLikes());
					}
				} else {
					// Without a network, neither the views nor the interface change; only a short
					// toast appears.
					Toast.makeText(activity, activity.getResources().getString(R.string.str_no_net),
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// A tap opens SingleFeedActivity with the whole post as the feed_data extra, so FeedData
		// must be a type that Intent.putExtra accepts.
		holder.rl_feed_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.i("List View Item Clicked");

				Intent intent = new Intent(activity,
						SingleFeedActivity.class);
				intent.putExtra("feed_data", item);
				activity.startActivity(intent);
			}
		});

		holder.rl_feed_main.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {

				// The post's user id is compared with the stored user_id. A match offers Delete
				// and Cancel, anything else offers Block and Cancel, and which in the dialog
				// callback is the index of the tapped entry in that order.
				if(feedItems.get(pos).getUserid().equals(utils.loadString("user_id"))){
					AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
	                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
	                arrayAdapter.add(activity.getResources().getString(R.string.str_delete));
	                arrayAdapter.add(activity.getResources().getString(R.string.str_cancel));

	                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        String strName = arrayAdapter.getItem(which);

	                        switch (which) {
							case 0:
								// Delete reaches onDeleteFeed only when a network is available;
								// otherwise a snackbar anchored on the row reports the missing
								// connection.
								if (utils.isNetworkAvailable()) {
									feedLikeInterface.onDeleteFeed(item.getId());
								} else {

									Snackbar snackbar = Snackbar.make(
											holder.rl_feed_main,
											activity.getResources().getString(R.string.str_no_net), Snackbar.LENGTH_SHORT);

									snackbar.show();
								}
								break;

							case 1:
								dialog.dismiss();
								break;
							}

	                    }
	                });
	                builderSingle.show();
				} else {

					AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
	                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
	                arrayAdapter.add(activity.getResources().getString(R.string.str_block));
	                arrayAdapter.add(activity.getResources().getString(R.string.str_cancel));

	                builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        String strName = arrayAdapter.getItem(which);

	                        switch (which) {
							case 0:

								// Block passes the post id and the current user's id to
								// onReportFeed, with no network check first.
								feedLikeInterface.onReportFeed(item.getId(),utils.loadString("user_id"));

								break;

							case 1:
								dialog.dismiss();
								break;
							}

	                    }
	                });
	                builderSingle.show();

				}

				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});

		// Feed image
		if (item.getImg_src() != null && !item.getImg_src().equals("")) {
			LogUtils.i("Feed Img Not Null");

			String url = "http://feedhost.example/message_image/" + item.getImg_src();
			// Feed images are fetched from the server by file name, and Glide is asked to resize
			// them to 600 by 200 pixels. A null or empty name hides the view, so a recycled row
			// drops its old image.
			Glide.with(activity).load(url).override(600, 200)
					.into(holder.feedImageView);

			holder.feedImageView.setVisibility(View.VISIBLE);
		} else {
			holder.feedImageView.setVisibility(View.GONE);
		}
		// A profile image name is loaded from the server, with the avatar drawable shown on error;
		// with no name, the avatar drawable is loaded directly. The view is made visible only in
		// the first branch.
		if(item.getProfile_img()!=null){
			String Prurl = "http://feedhost.example/profile/"+item.getProfile_img();
			Picasso.with(activity).load(Prurl).error(R.drawable.ic_avatar).into(holder.profilePic);
			holder.profilePic.setVisibility(View.VISIBLE);
		}else{

			Picasso.with(activity).load(R.drawable.ic_avatar).error(R.drawable.ic_avatar).into(holder.profilePic);
		}

		return convertView;
	}
	@Override
	public int getItemViewType(int position) {

		// A null post maps to VIEW_PROG and any other post to VIEW_ITEM.
		return feedItems.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	public static class ViewHolder {
		public ImageView feedImageView, iv_post_like;
		public LinearLayout ly_feed_like;
		public RelativeLayout rl_feed_main;
		public TextView name, timestamp, statusMsg, txtLike;
		public CircleImageView profilePic;
	}

	/**
	 * Callbacks the owner implements to carry out like, unlike, delete and block; pos is the row's
	 * list position and like_count the count before the tap.
	 */
	public interface FeedLikeInterface {
		void onLikeFeed(int pos, String user_id, String post_id, int like_count);

		void onDisLikeFeed(int pos, String user_id, String post_id,
				int like_count);

		void onDeleteFeed(String feed_id);

		void onReportFeed(String feed_id,String user_id);
	}

	/**
	 * Formats the calendar that Utils returns for the position with df_db. A ParseException from
	 * that lookup is printed and leaves the empty string as the result. df_db is assigned only in
	 * getView, so this must be called after a row has been bound.
	 */
	public String getDate(Context con, int position) {
		String dt = "";

		try {
			Calendar cal = Utils.getInstance(con).getCalendar(position);
			dt = df_db.format(cal.getTime());
			LogUtils.i("data", "  data " + dt);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dt;
	}

	/**
	 * Item ids are plain positions, so an id shifts when posts are inserted or removed before it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

}
