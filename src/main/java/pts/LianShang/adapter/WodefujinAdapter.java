/*
 * Shows NearMeBean entries as rows of logo, name, address, distance and amount, and reuses row
 * views through a holder kept in each view's tag. After construction, the data changes only when
 * updateListView swaps in a new list and asks the ListView to redraw.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pts.LianShang.data.NearMeBean;
import pts.LianShang.qsyyw3322.R;

/**
 * ListView适配器
 *
 */
public class WodefujinAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<NearMeBean> mList;

	/**
	 * The list is held by reference, not copied, and it must be non-null because getCount calls
	 * size() on it.
	 */
	public WodefujinAdapter(Context context, List<NearMeBean> mList) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.mList = mList;
	}

	/**
	 * notifyDataSetChanged makes the ListView query getCount and getView again against the new
	 * reference.
	 */
	public void updateListView(List<NearMeBean> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;
		// Only a newly inflated row looks up its child views; a reused row gets them back from its
		// tag, which is why setTag must happen before returning.
		if (convertView == null) {
			holderView = new HolderView();
			// 获得容器
			convertView = inflater.inflate(R.layout.wodefujin_list_item, null);
			holderView.wodefujin_list_image = (ImageView) convertView.findViewById(R.id.wodefujin_list_image);
			holderView.wodefujin_list_name = (TextView) convertView.findViewById(R.id.wodefujin_list_name);
			holderView.wodefujin_list_details = (TextView) convertView.findViewById(R.id.wodefujin_list_details);
			holderView.wodefujin_list_distance = (TextView) convertView.findViewById(R.id.wodefujin_list_distance);
			holderView.wodefujin_list_amounts = (TextView) convertView.findViewById(R.id.wodefujin_list_amounts);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// Every field is rebound on each call, including reused rows, so no text from an earlier
		// position carries over.
		holderView.wodefujin_list_name.setText(mList.get(position).getName());
		holderView.wodefujin_list_details.setText(mList.get(position).getAddress());
		holderView.wodefujin_list_distance.setText(mList.get(position).getDistance());
		holderView.wodefujin_list_amounts.setText(mList.get(position).getAmounts());
		ImageLoader.getInstance().displayImage(mList.get(position).getLogo(), holderView.wodefujin_list_image);
		return convertView;
	}

	/**
	 * Holds the five child views of one row so reused rows skip findViewById.
	 */
	private class HolderView {
		private ImageView wodefujin_list_image;
		private TextView wodefujin_list_name;
		private TextView wodefujin_list_details;
		private TextView wodefujin_list_distance;
		private TextView wodefujin_list_amounts;
	}

}
