/*
 * Supplies cells for a pop-up menu: each MorePopwinBean becomes a text view with its drawable
 * placed above the text. getView inflates the item layout only when no recycled view is offered,
 * keeps the text view in a HodleView tag, and resets both text and drawable on every bind.
 */
package pts.LianShang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pts.LianShang.data.MorePopwinBean;
import pts.LianShang.qsyyw3322.R;

public class MorePopwinAdepter extends BaseAdapter {

	private List<MorePopwinBean> list;
	private Context context;
	private LayoutInflater inflater;

	public MorePopwinAdepter(Context context, List<MorePopwinBean> list) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * NewApi lint is suppressed because getView uses the relative compound-drawable setter.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodleView hodle;

		if (convertView == null) {
			hodle = new HodleView();
			convertView = inflater.inflate(R.layout.morepopwin_item, null);
			hodle.btn1 = (TextView) convertView.findViewById(R.id.bt_morepopwin);
			convertView.setTag(hodle);
		} else {
			hodle = (HodleView) convertView.getTag();
		}
		Drawable dr;
		// An image id of 0 means no resource was given, so the launcher icon is shown instead.
		if (list.get(position).getImage() != 0) {
			dr = context.getResources().getDrawable(
					list.get(position).getImage());
		}else{
			dr = context.getResources().getDrawable(
					R.drawable.ic_launcher);
		}
		hodle.btn1.setText(list.get(position).getText());
		// Passing the drawable in the second slot puts it on top of the text, at the drawable's
		// own size.
		hodle.btn1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, dr,
				null, null);
		return convertView;
	}

	class HodleView {
		private TextView btn1;

	}

}
