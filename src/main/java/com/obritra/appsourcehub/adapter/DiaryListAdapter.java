/*
 * Binds a list of Diary entries to a RecyclerView. A null entry in the list shows a progress row,
 * and any other entry shows a diary row with author name, a month-and-day date, message text, an
 * optional local image and the profile picture stored for the current user. The constructor
 * attaches a scroll listener to a LinearLayoutManager; when the user nears the end of the list, it
 * calls the load-more listener and then sets loading. The owner must call setLoaded after adding
 * the new items before another load can start. getItemViewType decides the row kind,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it.
 */
package com.obritra.appsourcehub.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obritra.appsourcehub.DiaryActivity;
import com.obritra.appsourcehub.R;
import com.obritra.appsourcehub.model.Diary;
import com.obritra.appsourcehub.ui.CircleImageView;
import com.obritra.appsourcehub.utils.LogUtils;
import com.obritra.appsourcehub.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiaryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * View type codes: getItemViewType returns VIEW_ITEM for a non-null entry and VIEW_PROG for a
	 * null one, and onCreateViewHolder treats any code other than VIEW_ITEM as a progress row.
	 */
	private final int VIEW_ITEM = 1;
	private final int VIEW_PROG = 0;
	private Utils utils;
	private List<Diary> feedItems;
	private DiaryActivity.OnLoadMoreListener onLoadMoreListener;
	private DiaryActivity activity;
	private LayoutInflater inflater;
	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 10;
	/**
	 * Refreshed from the layout manager on each scroll event and compared against
	 * visibleThreshold.
	 */
	private int lastVisibleItem, totalItemCount;
	Typeface mFont;

	/**
	 * True from the moment a load-more request fires until setLoaded is called; while it is true,
	 * further scrolling starts no new request.
	 */
	private boolean loading;

	FeedLikeInterface feedLikeInterface;
	/**
	 * Day, month-name and year formatter, created anew on every bind in onBindViewHolder and read
	 * by getDate; it stays null until at least one diary row has been bound.
	 */
	DateFormat df_db;

	public DiaryListAdapter(DiaryActivity activity, RecyclerView recyclerView,
			List<Diary> feedItems) {
		this.activity = activity;
		this.feedItems = feedItems;
		utils = new Utils(activity);
		mFont = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Raleway-Regular.ttf");
		// The load-more trigger is attached only for a LinearLayoutManager, since the last visible
		// position comes from it; with any other layout manager this adapter never calls
		// onLoadMore.
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
					.getLayoutManager();

			recyclerView
					.setOnScrollListener(new RecyclerView.OnScrollListener() {
						@Override
						public void onScrolled(RecyclerView recyclerView,
								int dx, int dy) {
							LogUtils.i("Scroll : " + loading);
							super.onScrolled(recyclerView, dx, dy);

							totalItemCount = linearLayoutManager.getItemCount();
							lastVisibleItem = linearLayoutManager
									.findLastVisibleItemPosition();
							LogUtils.i("totalItemCount : " + totalItemCount);
							LogUtils.i("lastVisibleItem : " + lastVisibleItem);
							LogUtils.i("visibleThreshold : " + visibleThreshold);
							// Fires when the rows below the last visible one are within the
							// threshold. With 25 items, last visible position 15 and threshold 10,
							// 25 <= 25 holds and a load starts. loading is set even when no
							// listener is registered, so the check cannot pass again until
							// setLoaded.
							if (!loading
									&& (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
								LogUtils.i("if");
								if (onLoadMoreListener != null) {
									LogUtils.i("onLoadMoreListener != null");
									onLoadMoreListener.onLoadMore();
								}
								loading = true;
							}
						}
					});
		}
	}

	public void setFeedLikeInterface(FeedLikeInterface feedLikeInterface) {
		this.feedLikeInterface = feedLikeInterface;
	}

	public void setOnLoadMoreListener(
			DiaryActivity.OnLoadMoreListener mOnLoadMoreListener) {
		this.onLoadMoreListener = mOnLoadMoreListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder vh;
		// VIEW_ITEM gets the diary row layout and its holder; every other type gets the progress
		// bar layout.
		if (viewType == VIEW_ITEM) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.diary_item, parent, false);

			vh = new MessageBoardItemViewHolder(v);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.progressbar_item, parent, false);

			vh = new ProgressViewHolder(v);
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,
			final int position) {
		if (holder instanceof MessageBoardItemViewHolder) {

			Utils.getInstance(activity).setTextViewFont(
					mFont,
					((MessageBoardItemViewHolder)holder).name,
					((MessageBoardItemViewHolder)holder).timestamp,
					((MessageBoardItemViewHolder)holder).statusMsg);

			// Only rows of VIEW_ITEM type reach this branch, so the entry at this position is
			// non-null.
			Diary item = feedItems.get(position);

			df_db = new SimpleDateFormat("dd-MMM-yyyy");
			if (item.getUsername() == null && item.getUsername() == null) {
				((MessageBoardItemViewHolder)holder).name.setText("Demo User");
			} else {
				((MessageBoardItemViewHolder)holder).name.setText(item.getUsername());
			}

			// Post date is stored as dd-MM-yyyy HH:mm:ss and shown as month and day
			String time_stamp = item.getPost_date().toString();
			SimpleDateFormat curFormater = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			Date dateObj = null;
			try {
				dateObj = curFormater.parse(time_stamp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			DateFormat postFormater = new SimpleDateFormat("MMM dd");
			// If the post date does not match dd-MM-yyyy HH:mm:ss, parse fails, dateObj stays null
			// and the stored text is shown as it is.
			String newDateStr = dateObj == null ? time_stamp : postFormater.format(dateObj);
			System.out.println(".....Date..." + newDateStr);
			((MessageBoardItemViewHolder)holder).timestamp.setText(newDateStr);

			// Chcek for empty status message
			if (!TextUtils.isEmpty(item.getMessage())) {
				((MessageBoardItemViewHolder)holder).statusMsg.setText(item
						.getMessage());
				((MessageBoardItemViewHolder)holder).statusMsg.setVisibility(View.VISIBLE);
			} else {
				// status is empty, remove from view
				((MessageBoardItemViewHolder)holder).statusMsg.setVisibility(View.GONE);
			}


			// Feed image
			LogUtils.i("Img Src : " + item.getImage_path());
			// The image path is a local file path; a null or empty path hides the image view, so a
			// recycled row drops its earlier image.
			if (item.getImage_path() != null && !item.getImage_path().equals("")) {
				LogUtils.i("Feed Img Not Null");

				File imgFile = new  File(item.getImage_path());

				// When the path is set but the file is missing, the image is hidden, so a recycled
				// row keeps no earlier image.
				if(imgFile.exists()){
					LogUtils.i("Feed Img Not Null" + imgFile);
					// Picasso loads the file asynchronously into the row's image view, while the
					// view is made visible at once.
					Picasso.with(activity).load(imgFile).into(((MessageBoardItemViewHolder)holder).feedImageView);
					((MessageBoardItemViewHolder)holder).feedImageView.setVisibility(View.VISIBLE);

			    } else {
					((MessageBoardItemViewHolder)holder).feedImageView.setVisibility(View.GONE);
				}

			} else {
				LogUtils.i("Feed Img Null");

				((MessageBoardItemViewHolder)holder).feedImageView.setVisibility(View.GONE);
			}

			// get user profile pic
			String chkProfilePic = utils.loadString("user_pic");
			// The picture name comes from the stored user_pic value, not from the diary entry, so
			// every row shows the same picture; when loadString gives null the picture view is
			// hidden.
			if(chkProfilePic!=null) {

				String ProfilePic = "http://feedhost.example/profile/"+utils.loadString("user_pic");
				Picasso.with(activity).load(ProfilePic).into(((MessageBoardItemViewHolder)holder).profilePic);
				((MessageBoardItemViewHolder)holder).profilePic.setVisibility(View.VISIBLE);
			}else{
				((MessageBoardItemViewHolder)holder).profilePic.setVisibility(View.GONE);
			}

		} else {
			((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
		}
	}

	@Override
	public int getItemCount() {
		return feedItems.size();
	}

	@Override
	public int getItemViewType(int position) {

		// A null entry marks the progress row at that position, so the list may hold nulls
		// alongside diary entries.
		return feedItems.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	/**
	 * Reopens the scroll trigger; call it after the load started by onLoadMore has finished and
	 * the list has been updated.
	 */
	public void setLoaded() {
		loading = false;
	}

	public static class MessageBoardItemViewHolder extends
			RecyclerView.ViewHolder {
		public TextView name, timestamp, statusMsg, txtLike;
		public ImageView feedImageView, iv_post_like;
		public CircleImageView profilePic;
		public LinearLayout ly_feed_like;

		public MessageBoardItemViewHolder(View itemView) {
			super(itemView);
			name = (TextView) itemView.findViewById(R.id.name);
			timestamp = (TextView) itemView.findViewById(R.id.timestamp);
			statusMsg = (TextView) itemView.findViewById(R.id.txtStatusMsg);
			txtLike = (TextView) itemView.findViewById(R.id.txtLike);
			profilePic = (CircleImageView) itemView
					.findViewById(R.id.profilePic);
			feedImageView = (ImageView) itemView
					.findViewById(R.id.feedImage1);
			iv_post_like = (ImageView) itemView
					.findViewById(R.id.iv_post_like);
			ly_feed_like = (LinearLayout) itemView
					.findViewById(R.id.ly_feed_like);
			// The like icon and its container are hidden in every diary row, since binding never
			// fills them.
			iv_post_like.setVisibility(View.GONE);
			ly_feed_like.setVisibility(View.GONE);

		}
	}

	public static class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
		}
	}

	public interface FeedLikeInterface {
		void onLikeFeed(int pos, String user_id, String post_id,
				int like_count);
	}

	/**
	 * Formats the calendar that Utils returns for the position with df_db. A ParseException from
	 * that lookup is printed and leaves the empty string as the result. df_db is assigned only
	 * when a row is bound, so this must be called after at least one bind.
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
	 * Item ids are plain positions, so an id changes when rows are inserted or removed before it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

}
