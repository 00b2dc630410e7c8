/*
 * Shows news category names as a one-line text list from NewsTypeItemBean items. The list is set
 * only through the constructor and kept by reference; built without one, the adapter reports zero
 * rows. getView inflates only when no recycled view is given, caches the title view in a
 * ViewHolder through the view tag, and writes each item's name on every bind.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import pts.LianShang.data.NewsTypeItemBean;
import pts.LianShang.qsyyw3322.R;

public class NewsTypeListFirAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private WeakReference<Context> wr;

	private ArrayList<NewsTypeItemBean> list_newsType;

	public NewsTypeListFirAdapter(Context context) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
	}

	public NewsTypeListFirAdapter(Context context,
			ArrayList<NewsTypeItemBean> list) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());

		list_newsType = list;
	}

	@Override
	public int getCount() {
		return list_newsType == null ? 0 : list_newsType.size();
	}

	@Override
	public Object getItem(int position) {
		return list_newsType.get(position);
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
			convertView = inflater.inflate(
					R.layout.item_listview_news_type_list_fir, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_item_new_typelist_fir);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null item is skipped, so a recycled row then keeps the name it showed before.
		NewsTypeItemBean itemBean = list_newsType.get(position);
		if (itemBean != null) {
			viewHolder.tv_title.setText(itemBean.getName());
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_title;
	}
}
