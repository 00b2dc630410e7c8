/*
 * Shows a fixed menu whose icons and titles come from two resource arrays read once in the
 * constructor. The row count is the length of the image array, and each row reads the image and
 * the title at its own position, so the title array needs at least as many entries as the image
 * array. getView inflates only when no recycled view exists and keeps the two child views in a
 * ViewHolder through the view tag.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import pts.LianShang.qsyyw3322.R;

public class MemberContentListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private WeakReference<Context> wr;
	private TypedArray array_imgs;
	private TypedArray array_title;

	public MemberContentListAdapter(Context context) {

		wr = new WeakReference<Context>(context);
		inflater = LayoutInflater.from(wr.get());

		// Both typed arrays are obtained once here and kept for the adapter's life, so each bind
		// only indexes into them.
		array_imgs = wr.get().getResources()
				.obtainTypedArray(R.array.array_member_content_image);
		array_title = wr.get().getResources()
				.obtainTypedArray(R.array.array_member_content_title);

	}

	@Override
	public int getCount() {
		return 	array_imgs.length();
	}

	@Override
	public Object getItem(int position) {
		// Items have no bean of their own; the position itself is returned as the item.
		return position;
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
					R.layout.item_listview_member_content, null);

			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.image_item_member_content);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_item_member_content);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Image and title are paired by position, so row 0 shows the first entry of each array.
		viewHolder.imageView.setImageDrawable(array_imgs.getDrawable(position));
		viewHolder.tv_title.setText(array_title.getString(position));

		return convertView;
	}

	private class ViewHolder {
		public ImageView imageView;
		public TextView tv_title;
	}

}
