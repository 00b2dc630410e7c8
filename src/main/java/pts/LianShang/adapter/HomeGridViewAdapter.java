/*
 * Supplies grid cells for GoodsImagBean items, each showing a short title, a short description and
 * an image loaded through the shared ImageLoader. getView inflates and sizes the cell only when
 * there is no recycled view, caches the child views in a ViewHolder set as the view tag, and
 * rebinds all three fields on every call. Text longer than the cell allows is cut to a fixed
 * number of characters rather than ellipsized, and empty text hides its view.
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

import pts.LianShang.HTTP.GoodsImagBean;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.utils.SystemUtils;

public class HomeGridViewAdapter extends BaseAdapter{

	private LayoutInflater Inflater;
	private Context mContext;
	private List<GoodsImagBean> list;
	private ImageLoader imageLoad = null;

	public HomeGridViewAdapter(Context _context, List<GoodsImagBean> _list){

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
			convertView = Inflater.inflate(R.layout.home_product_item, null);
			holder = new ViewHolder();
			holder.home_sort_title=(TextView)convertView.findViewById(R.id.home_sort_title);
			holder.home_sort_info=(TextView)convertView.findViewById(R.id.home_sort_info);
			
			holder.home_sort_img=(ImageView)convertView.findViewById(R.id.home_sort_img);
			
			holder.home_sort_img.setScaleType(ImageView.ScaleType.FIT_XY);			
			// The image side is a fifth of the screen width, e.g. 1080 px gives 216 px for both
			// sides, so with FIT_XY the picture is stretched into a square.
			int width=SystemUtils.getScreenWidth(mContext);
			holder.home_sort_img.getLayoutParams().width = width/5;// width
			holder.home_sort_img.getLayoutParams().height =  width/5;// height;					
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		//设置text文本
		String title=list.get(position).getTitle();
		
		if (!StringUtils.isEmpty(title)) {
			holder.home_sort_title.setVisibility(View.VISIBLE);
			// Titles keep at most their first 4 characters: "ABCDEF" shows "ABCD", while "ABC"
			// shows unchanged.
			if(title.length()>4)
			{
				holder.home_sort_title.setText(title.substring(0, 4));
			}
			else
			{
				holder.home_sort_title.setText(title);
			}
		} else {
			holder.home_sort_title.setVisibility(View.GONE);
		}
		
		
		//设置text简介
		String info=list.get(position).getInfo();
		
		if (!StringUtils.isEmpty(info)) {
			holder.home_sort_info.setVisibility(View.VISIBLE);
			// Descriptions keep at most 14 characters; a 20-character info shows only its first
			// 14.
			if(info.length()>14)
			{
				holder.home_sort_info.setText(info.substring(0, 14));
			}
			else
			{
				holder.home_sort_info.setText(info);
			}
		} else {
			holder.home_sort_info.setVisibility(View.GONE);
		}


		// The image address is read from the bean's getColor value and loaded asynchronously into
		// the cached ImageView.
		imageLoad.displayImage(list.get(position).getColor(), holder.home_sort_img);// 图片显示

		return convertView;
	}

	/**
	 * Caches the image and two text views of one cell so rebinding a recycled view needs no
	 * lookups.
	 */
	private class ViewHolder {

		ImageView home_sort_img;
		TextView home_sort_title;
		TextView home_sort_info;

	}


}
