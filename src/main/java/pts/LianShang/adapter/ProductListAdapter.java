/*
 * Binds products to list rows that show an image, a name, a price, an optional struck-through
 * original price, recent sales and popularity. Rows are recycled through a ViewHolder kept in the
 * view tag, so each bind resets the background, the image, the texts and the original price's
 * visibility. When the item's company string is not empty, it is added as a "/" suffix to both
 * prices. updata replaces the list, addmore appends to it, and release clears the fade-in history,
 * the loader's memory cache and the list, and should run when the screen closes.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pts.LianShang.data.PdcListItemBean;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.utils.StringUtils;

/**
 * 商品列表适配器
 *
 */
	public class ProductListAdapter extends BaseAdapter {
		
		/**
		 * With the two-argument constructor this is the caller's own list, so addmore and release
		 * modify it too.
		 */
		private List<PdcListItemBean> list_pdcListItemBeans;
		
		private WeakReference<Context> wr;
		
		//图片加载相关
		private ImageLoader imageLoader;
		private LayoutInflater inflater;
		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		
		/**
		 * Starts with an empty ArrayList, so addmore can append before any updata.
		 */
		public ProductListAdapter(Context context){
			this.wr = new WeakReference<Context>(context);
			this.inflater = LayoutInflater.from(this.wr.get());
			this.list_pdcListItemBeans = new ArrayList<PdcListItemBean>();
			imageLoader = ImageLoader.getInstance();
		}
		
		public ProductListAdapter(Context context,List<PdcListItemBean> list){
			this.wr = new WeakReference<Context>(context);
			this.inflater = LayoutInflater.from(this.wr.get());
			this.list_pdcListItemBeans = list;
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return list_pdcListItemBeans != null ? list_pdcListItemBeans.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list_pdcListItemBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder = null;
			// Children are looked up only when a row is first inflated; recycled rows reuse the
			// holder from their tag.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_listview_product_list, null);
				
				viewHolder = new ViewHolder();
				viewHolder.product_list_item_linear = (LinearLayout)convertView.findViewById(R.id.product_list_item_linear);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item_product_list);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_product_list_title);
				viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_item_product_list_price);
				viewHolder.tv_price_yj = (TextView) convertView.findViewById(R.id.tv_item_product_list_price_yj);  //原价
				viewHolder.tv_sale = (TextView) convertView.findViewById(R.id.tv_item_product_list_shouchu);
				
				viewHolder.tv_renqi = (TextView) convertView.findViewById(R.id.tv_item_product_list_renqi);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Re-applied on every bind so each recycled row starts from the same background.
			viewHolder.product_list_item_linear.setBackgroundResource(R.drawable.shape_normal_stoke);
			PdcListItemBean pdcListItemBean = list_pdcListItemBeans.get(position);
			if(pdcListItemBean != null){
				//设置图片
				if(!TextUtils.isEmpty(pdcListItemBean.getImg())){
					imageLoader.displayImage(pdcListItemBean.getImg(), viewHolder.imageView,animateFirstListener);
				}else{
					imageLoader.displayImage(null, viewHolder.imageView);//无图时显示空图，不留复用行上一项的图
				}
				
				viewHolder.tv_title.setText(pdcListItemBean.getName());
				// This value serves as the unit suffix for both prices.
				String s = pdcListItemBean.getCompany();
				
				// 若无单位
				if(StringUtils.isEmpty(s)){ 
					viewHolder.tv_price.setText("￥"+pdcListItemBean.getPrice());
					//给原价添加横线
					viewHolder.tv_price_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
					if(!TextUtils.isEmpty( pdcListItemBean.getPrice_yj())){
						//如果原价不为0
						if(!pdcListItemBean.getPrice_yj().trim().equals("0.00")){				
							viewHolder.tv_price_yj.setVisibility(View.VISIBLE);
							viewHolder.tv_price_yj.setText("￥"+pdcListItemBean.getPrice_yj());
						}else{
							// INVISIBLE, not GONE, so the view keeps its layout space.
							viewHolder.tv_price_yj.setVisibility(View.INVISIBLE);
						}
					}else{
						viewHolder.tv_price_yj.setVisibility(View.INVISIBLE);
					}
					
				}else{  // 有单位
					// For example, price "25" with company "斤" shows "￥25/斤", and a non-zero
					// original price "30" shows "￥30/斤" struck through.
					viewHolder.tv_price.setText("￥"+pdcListItemBean.getPrice()+"/"+s);
					
					//给原价添加横线
					viewHolder.tv_price_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
					if(!TextUtils.isEmpty( pdcListItemBean.getPrice_yj())){
						//如果原价不为0
						if(!pdcListItemBean.getPrice_yj().trim().equals("0.00")){				
							viewHolder.tv_price_yj.setVisibility(View.VISIBLE);
							viewHolder.tv_price_yj.setText("￥"+pdcListItemBean.getPrice_yj()+"/"+s);
						}else{
							viewHolder.tv_price_yj.setVisibility(View.INVISIBLE);
						}
					}else{
						viewHolder.tv_price_yj.setVisibility(View.INVISIBLE);
					}
				}
				
				viewHolder.tv_sale.setText("最近售出:"+pdcListItemBean.getShiyong());
				viewHolder.tv_renqi.setText("人气:"+pdcListItemBean.getRenqi());
				
			}
			
			return convertView;
		}
		
		public void updata(List<PdcListItemBean> list){
			// Null or empty input is ignored, so updata cannot clear the rows; release does that.
			if(list != null && list.size() > 0){
				list_pdcListItemBeans = null;
				list_pdcListItemBeans = list;
				notifyDataSetChanged();
			}
		}
		
		
		public void addmore(List<PdcListItemBean> list){
			if(list != null && list.size() > 0){
				for(int i = 0;i<list.size();i++){
					// Appends in place to the held list, e.g. 20 rows plus 10 gives getCount 30.
					list_pdcListItemBeans.add(list.get(i));
				}
				notifyDataSetChanged();
			}
		}
		
		
		/**
		 * 如果要退出界面，需执行本方法，否则内存不能被释放
		 */
		public void release(){
			// The history is static and the loader is a singleton, so this reset reaches every
			// instance of this adapter and the loader's whole memory cache.
			AnimateFirstDisplayListener.displayedImages.clear();
			if(imageLoader != null){
				imageLoader.clearMemoryCache();
			}
			if(list_pdcListItemBeans != null)
			{
				list_pdcListItemBeans.clear();
			}
		}
		
		
		
		private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

			/**
			 * Static and synchronized, shared by every ProductListAdapter; a URI recorded here
			 * skips the 300 ms fade on later displays until release clears it.
			 */
			static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A null bitmap is skipped and not recorded, so a later successful load of that
				// URI still fades in.
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 300);
						displayedImages.add(imageUri);
					}
				}
			}
		}
		
		
		static class ViewHolder{
			public ImageView imageView;
			public TextView tv_title;
			public TextView tv_price;
			public TextView tv_price_yj; // 商品原价
			public TextView tv_sale;
			public TextView tv_renqi;
			LinearLayout product_list_item_linear;
		}

	}
