/*
 * Supplies recommended-product grid cells for GoodsImagBean items: a title, a name line and an
 * image loaded through the shared ImageLoader. getView inflates and sizes a cell only when no
 * recycled view is given, stores its child views in a ViewHolder through the view tag, and rebinds
 * every field each time so reused cells show the current item. Text is cut to fixed character
 * counts, and empty text hides its view with GONE.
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

public class HomeGridViewAdapter2 extends BaseAdapter{

	private LayoutInflater Inflater;
	private Context mContext;
	private List<GoodsImagBean> list;
	private ImageLoader imageLoad = null;

	public HomeGridViewAdapter2(Context _context, List<GoodsImagBean> _list){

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
			convertView = Inflater.inflate(R.layout.home_product_tuijian, null);
			holder = new ViewHolder();
			holder.home_tuijian_title=(TextView)convertView.findViewById(R.id.home_tuijian_title);
			holder.home_tuijian_info=(TextView)convertView.findViewById(R.id.home_tuijian_info);
			holder.home_tuijian_img=(ImageView)convertView.findViewById(R.id.home_tuijian_img);
			holder.home_tuijian_img.setScaleType(ImageView.ScaleType.FIT_XY);			
			// The image side is a quarter of the screen width, e.g. 1080 px gives 270 px for both
			// sides, making these cells larger than the one-fifth cells of HomeGridViewAdapter.
			int width=SystemUtils.getScreenWidth(mContext);
			holder.home_tuijian_img.getLayoutParams().width = width/4;// width
			holder.home_tuijian_img.getLayoutParams().height =  width/4;// height;					
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

	
		//设置text文本
		String title=list.get(position).getTitle();
		
		if (!StringUtils.isEmpty(title)) {
			holder.home_tuijian_title.setVisibility(View.VISIBLE);
			// Titles longer than 4 characters keep only the first four, e.g. "ABCDEF" becomes
			// "ABCD".
			if(title.length()>4)
			{
				holder.home_tuijian_title.setText(title.substring(0, 4));
			}else
			{
				holder.home_tuijian_title.setText(title);
			}
		} else {
			holder.home_tuijian_title.setVisibility(View.GONE);
		}
		
		
		//设置text简介
		String name=list.get(position).getName();
		
		if (!StringUtils.isEmpty(name)) {
			holder.home_tuijian_info.setVisibility(View.VISIBLE);
			// Names keep at most 8 characters; a 12-character name shows its first eight.
			if(name.length()>8)
			{
				holder.home_tuijian_info.setText(name.substring(0, 8));
			}else
			{
				holder.home_tuijian_info.setText(name);
			}
		} else {
			holder.home_tuijian_info.setVisibility(View.GONE);
		}


		
		
		// The picture comes from the bean's getImg1 address and is loaded asynchronously into the
		// cached view.
		imageLoad.displayImage(list.get(position).getImg1(), holder.home_tuijian_img);// 图片显示



		return convertView;
	}

	/**
	 * Caches the image and two text views of one cell so rebinding skips findViewById.
	 */
	private class ViewHolder {

		ImageView home_tuijian_img;
		TextView home_tuijian_title;
		TextView home_tuijian_info;
		

	}


}
