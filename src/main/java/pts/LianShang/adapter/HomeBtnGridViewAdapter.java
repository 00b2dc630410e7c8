/*
 * Builds square icon cells for a grid of NewOptionBean entries, each with an image loaded through
 * the shared ImageLoader, an optional title and a background tint taken from the bean's colour
 * text. getView inflates the cell layout only when no recycled view is passed in, keeps the child
 * views in a ViewHolder stored as the view's tag, and then rebinds every field on each call.
 * Because each branch sets visibility, text, image and background, a recycled cell never keeps the
 * previous item's title or tint.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pts.LianShang.HTTP.NewOptionBean;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.utils.SystemUtils;

public class HomeBtnGridViewAdapter extends BaseAdapter{

	private LayoutInflater Inflater;
	private Context mContext;
	private List<NewOptionBean> list;
	private ImageLoader imageLoad = null;

	public HomeBtnGridViewAdapter(Context _context, List<NewOptionBean> _list){

		this.list = _list;
		this.mContext = _context;

		this.imageLoad = ImageLoader.getInstance();
		this.Inflater = LayoutInflater.from(this.mContext);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {


		ViewHolder holder = null;
		if (convertView == null) {
			convertView = Inflater.inflate(R.layout.fragment_home_btn_linea, null);
			holder = new ViewHolder();
			holder.tv_title4=(TextView)convertView.findViewById(R.id.tv_title4);
			holder.iv_icon_4=(ImageView)convertView.findViewById(R.id.iv_icon_4);
			holder.iv_icon_4.setScaleType(ImageView.ScaleType.FIT_XY);
			// Integer division gives one seventh of the screen width, e.g. 1080 px wide gives 154
			// px; width and height get the same value so FIT_XY draws the icon as a square, and
			// this sizing runs once per inflated view.
			int width=SystemUtils.getScreenWidth(mContext)/ 7;//屏幕宽度的1/7
			holder.iv_icon_4.getLayoutParams().width = width;// width
			holder.iv_icon_4.getLayoutParams().height = width;// height;

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}


		//设置text文本
		String title=list.get(position).getTitle();

		// Hiding with GONE rather than leaving old text matters because the holder may come from a
		// recycled cell that showed another item's title.
		if (!StringUtils.isEmpty(title)) {
			holder.tv_title4.setVisibility(View.VISIBLE);
			holder.tv_title4.setText(title);
		} else {
			holder.tv_title4.setVisibility(View.GONE);
		}



		imageLoad.displayImage(list.get(position).getIcon(), holder.iv_icon_4);// 图片显示



		// The colour is trimmed and a missing '#' is added, so both "ff0000" and "#ff0000" reach
		// Color.parseColor as "#ff0000"; text it cannot parse makes it throw
		// IllegalArgumentException, and an empty value resets the tint to transparent.
		String color=list.get(position).getColoe().trim();
		if(!StringUtils.isEmpty(color)) {
			if(color.startsWith("#")){
				holder.iv_icon_4.setBackgroundColor(Color.parseColor(color));
			}
			else{
				holder.iv_icon_4.setBackgroundColor(Color.parseColor("#"+color));
			}

		}else{
			holder.iv_icon_4.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}

	/**
	 * Holds the two child views found once at inflation so later binds skip findViewById.
	 */
	private class ViewHolder {

		ImageView iv_icon_4;
		TextView tv_title4;
	}


}
