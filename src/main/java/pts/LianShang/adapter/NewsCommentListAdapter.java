/*
 * Lists news comments with name, time and text, built from NewsCommentListItemBean items. The
 * owner feeds rows through updata, which replaces the whole list, addone, which puts one comment
 * at the top, and addmore, which appends a page at the bottom; each calls notifyDataSetChanged so
 * the list redraws. getView inflates only when no recycled view is passed in and keeps the three
 * text views in a ViewHolder through the view tag.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pts.LianShang.data.NewsCommentListItemBean;
import pts.LianShang.qsyyw3322.R;

public class NewsCommentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private DisplayMetrics displayMetrics;
	private int dpwidth;

	/**
	 * A weak reference is kept to the context, which is read here only while the constructor runs.
	 */
	private WeakReference<Context> wr;
	private List<NewsCommentListItemBean> list_commentItemBeans;

	public NewsCommentListAdapter(Context context,
			List<NewsCommentListItemBean> list) {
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
		// A missing list counts as zero rows, so the adapter can be created before any comments
		// arrive.
		return list_commentItemBeans == null ? 0 : list_commentItemBeans.size();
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

		if (convertView == null)

		{
			convertView = inflater.inflate(R.layout.item_listview_news_comment,
					null);
			viewHolder = new ViewHolder();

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

		NewsCommentListItemBean newsCommentListItemBean = list_commentItemBeans
				.get(position);
		// A null entry is skipped, so a recycled row then keeps the text of whatever comment it
		// showed before.
		if (newsCommentListItemBean != null) {
			viewHolder.tv_name.setText(newsCommentListItemBean.getName());
			viewHolder.tv_content.setText(newsCommentListItemBean.getPinglun());
			viewHolder.tv_time.setText(newsCommentListItemBean.getTime());
		}

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_content;
	}

	/**
	 * Adopts the given list object itself; null or empty input is ignored, so this cannot be used
	 * to clear the rows.
	 */
	public void updata(List<NewsCommentListItemBean> list) {
		if (list != null && list.size() > 0) {
			list_commentItemBeans = null;
			list_commentItemBeans = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Inserting at index 0 puts the new comment first, e.g. adding C to [A, B] gives [C, A, B].
	 */
	public void addone(NewsCommentListItemBean bean) {
		if (bean != null) {
			if (list_commentItemBeans == null)
				list_commentItemBeans = new ArrayList<NewsCommentListItemBean>();
			list_commentItemBeans.add(0, bean);
			notifyDataSetChanged();
		}
	}

	/**
	 * Appends each new comment in order after the existing ones, creating the backing list when
	 * none exists yet, then redraws once.
	 */
	public void addmore(List<NewsCommentListItemBean> list) {
		if (list != null && list.size() > 0) {
			if (list_commentItemBeans == null)
				list_commentItemBeans = new ArrayList<NewsCommentListItemBean>();
			for (int i = 0; i < list.size(); i++)
				list_commentItemBeans.add(list.get(i));
			notifyDataSetChanged();
		}
	}
}
