/*
 * Lists delivery addresses with a single-choice selector per row, used to pick one address and
 * then remove it. Tapping a row's selector runs IsDeleteBtnOnClickListener, which marks only that
 * item as chosen through setDel and records its index in pos_del; the chosen state drives the
 * on/off drawable in getView. A later call to del removes the item at the recorded index, so the
 * tap must come before del, and del leaves pos_del unchanged. The row list is shared by reference
 * with whoever passed it in.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pts.LianShang.data.LogisticsAddressListItemBean;
import pts.LianShang.qsyyw3322.R;

public class LogisticListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Only a weak reference to the context is held, yet getView reads drawables through wr.get(),
	 * so the context must still be alive whenever rows are bound.
	 */
	private WeakReference<Context> wr;

	private List<LogisticsAddressListItemBean> list_address;

	/**
	 * -1 means nothing is selected, and del returns without change in that case.
	 */
	private int pos_del = -1;

	public LogisticListAdapter(Context context) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());
	}

	public LogisticListAdapter(Context context,
			List<LogisticsAddressListItemBean> list) {
		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());

		list_address = list;

	}

	@Override
	public int getCount() {
		return list_address == null ? 0 : list_address.size();
	}

	@Override
	public Object getItem(int position) {
		return list_address.get(position);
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
					R.layout.item_listview_logistics_manger, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_item_logistic_name);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_item_logistic_address);
			viewHolder.btn_isDelete = (ImageView) convertView
					.findViewById(R.id.btn_item_logistic_isdelete);

			viewHolder.btn_isDelete
					.setOnClickListener(new IsDeleteBtnOnClickListener());

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The row position is stored on the selector under the tag_pos key on every bind, because
		// a recycled row keeps its listener but now stands for a different position.
		viewHolder.btn_isDelete.setTag(R.integer.tag_pos, position);

		LogisticsAddressListItemBean itemBean = list_address.get(position);
		if (itemBean != null) {
			// With a phone number the line reads name, full-width comma, number, e.g. "Li" and
			// "123" give "Li，123"; without one only the name shows.
			if (!TextUtils.isEmpty(itemBean.getTel())) {
				viewHolder.tv_name.setText(itemBean.getName() + "，"
						+ itemBean.getTel());
			} else {
				viewHolder.tv_name.setText(itemBean.getName());
			}
			viewHolder.tv_address.setText(itemBean.getAddress());
			// The selector image mirrors the item's isDel flag, so after a tap redraws the list
			// exactly one row shows choose_on.
			if (!itemBean.isDel()) {
				viewHolder.btn_isDelete.setImageDrawable(wr.get()
						.getResources().getDrawable(R.drawable.choose_off));
			} else {
				viewHolder.btn_isDelete.setImageDrawable(wr.get()
						.getResources().getDrawable(R.drawable.choose_on));
			}

		}

		return convertView;
	}

	private class ViewHolder {
		public TextView tv_name;
		public TextView tv_address;
		public ImageView btn_isDelete;
	}

	/**
	 * 刷新
	 * 
	 * @param list
	 */
	public void updataList(List<LogisticsAddressListItemBean> list) {
		// Adopts the caller's list object itself, so later changes to it on either side are
		// shared; null or empty input is ignored and the current rows stay.
		if (list != null && list.size() > 0) {
			if (list_address == null)
				list_address = new ArrayList<LogisticsAddressListItemBean>();
			list_address = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * 更多
	 * 
	 * @param list
	 */
	public void addMore(List<LogisticsAddressListItemBean> list) {
		// Appends the new items in order after the existing ones, creating the backing list first
		// when there is none, then refreshes once.
		if (list != null && list.size() > 0) {
			if (list_address == null)
				list_address = new ArrayList<LogisticsAddressListItemBean>();
			for (int i = 0; i < list.size(); i++) {
				list_address.add(list.get(i));
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Removes the row at the recorded selection index and redraws; it does nothing when the list
	 * is missing or empty or nothing has been selected.
	 */
	public void del() {
		if (list_address == null || list_address.size() <= 0 || pos_del == -1) {
			return;
		}
		list_address.remove(pos_del);
		notifyDataSetChanged();
	}

	public void setDelPos(int pos) {
		pos_del = pos;
	}

	public int getDelPos() {
		return pos_del;
	}

	/**
	 * One instance is attached per inflated row and reads the position from the clicked view's
	 * tag, so the same listener serves whichever item the row now shows.
	 */
	private class IsDeleteBtnOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The loop makes the choice exclusive: tapping position 2 of 4 rows sets item 2 to
			// true, items 0, 1 and 3 to false, and pos_del to 2; out-of-range positions change
			// nothing but the list still redraws.
			int pos = (Integer) v.getTag(R.integer.tag_pos);
			if (list_address != null && pos < list_address.size()) {
				for (int i = 0; i < list_address.size(); i++) {
					if (pos != i) {
						list_address.get(i).setDel(false);
					} else {
						list_address.get(i).setDel(true);
						setDelPos(pos);
					}
				}
			}
			notifyDataSetChanged();
		}

	}
}
