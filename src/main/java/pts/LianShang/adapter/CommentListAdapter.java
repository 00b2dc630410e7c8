/*
 * Displays comment rows, each with a rating, name, time and text, from a list of
 * PdcCommentListItemBeans. The list can be given to the constructor and later replaced with
 * updata, prepended to with addone or appended to with addmore. Each change calls
 * notifyDataSetChanged so the list view redraws. Because the adapter keeps the list reference it
 * receives, addone and addmore add to that same list object.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pts.LianShang.data.PdcCommentListItemBean;
import pts.LianShang.qsyyw3322.R;

public class CommentListAdapter extends BaseAdapter {
	private WeakReference<Context> wr;
	private LayoutInflater inflater;
	private List<PdcCommentListItemBean> list_commentItemBeans;
	private DisplayMetrics displayMetrics;
	private int dpwidth;

	public CommentListAdapter(Context context) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) wr.get().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		// dpwidth holds the screen width in pixels less 20, for example 1060 on a display 1080
		// pixels wide.
		dpwidth = displayMetrics.widthPixels - 20;
	}

	public CommentListAdapter(Context context, List<PdcCommentListItemBean> list) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) wr.get().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		dpwidth = displayMetrics.widthPixels - 20;
		list_commentItemBeans = list;
	}

	@Override
	public int getCount() {
		return list_commentItemBeans != null ? list_commentItemBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_commentItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_listview_comment,
					null);
			viewHolder = new ViewHolder();
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingbar_item_comment);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_item_comment_name);
			viewHolder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_item_comment_time);
			viewHolder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_item_comment_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PdcCommentListItemBean pdcCommentListItemBean = list_commentItemBeans
				.get(position);
		// A null item leaves the recycled view showing whatever it held before.
		if (pdcCommentListItemBean != null) {
			// getNum is parsed as a float and halved, so a score of 8 shows as 4 stars; text that
			// is not a number makes Float.valueOf throw NumberFormatException.
			viewHolder.ratingBar.setRating(Float.valueOf(pdcCommentListItemBean
					.getNum()) / 2);
			viewHolder.tv_name.setText(pdcCommentListItemBean.getName());
			viewHolder.tv_content.setText(pdcCommentListItemBean.getPinglun());
			viewHolder.tv_time.setText(pdcCommentListItemBean.getTime());
		}
		return convertView;
	}

	/**
	 * 替换
	 * 
	 * @param list
	 */
	public void updata(List<PdcCommentListItemBean> list) {
		// Null or empty lists are ignored, so this cannot clear the adapter and the current list
		// stays.
		if (list != null && list.size() > 0) {
			list_commentItemBeans = null;
			list_commentItemBeans = list;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 添加一条
	 * 
	 * @param item
	 */
	public void addone(PdcCommentListItemBean item) {
		if (item != null) {
			// Creating the list on demand lets addone work after the one-argument constructor,
			// which sets no list.
			if (list_commentItemBeans == null) {
				list_commentItemBeans = new ArrayList<PdcCommentListItemBean>();
			}
			// Index 0 puts the new comment at the top, ahead of the older ones.
			list_commentItemBeans.add(0, item);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 添加 集合
	 * 
	 * @param list
	 */
	public void addmore(List<PdcCommentListItemBean> list) {
		if (list != null && list.size() > 0) {
			if (list_commentItemBeans == null) {
				list_commentItemBeans = new ArrayList<PdcCommentListItemBean>();
			}
			// Items are appended after the existing ones, keeping their given order.
			for (int i = 0; i < list.size(); i++) {
				list_commentItemBeans.add(list.get(i));
			}
			this.notifyDataSetChanged();
		}
	}

	private class ViewHolder {
		public RatingBar ratingBar;
		public TextView tv_name, tv_content, tv_time;
	}
}
