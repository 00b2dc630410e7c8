/*
 * Binds collected products to grid cells that show an image, a name, a sale price, a
 * struck-through original price, popularity, recent sales and a per-cell delete button. One
 * adapter-wide flag sets the delete buttons' visibility; setDeleteBtnVisible and
 * setDeleteBtnInvisible switch it and re-bind every cell. A click on a delete button reads the
 * cell position stored in that button's tag and passes it to the OnCollectListDeleteListener, and
 * nothing is removed until delete(pos) is called. release clears the fade-in history, the loader's
 * memory cache and the held list.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pts.LianShang.data.PdcCollectListItemBean;
import pts.LianShang.qsyyw3322.R;

public class PdcCollectGridAdapter extends BaseAdapter {
	
	private List<PdcCollectListItemBean> list_collect;
	
	/**
	 * Called from a delete button with the position of the cell that button was last bound to.
	 */
	public interface OnCollectListDeleteListener{
		public abstract void onDelete(int position);
	}
	
	//加载图片相关
	private ImageLoader imageLoader;
	private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();
	private LayoutInflater inflater;
	private DisplayMetrics displayMetrics;
	/**
	 * Applies to every cell at once and is read on each getView.
	 */
	private boolean isDelBtnVisible = false;
	private int dpwidth;
	private OnCollectListDeleteListener deleteListener;//删除收藏事件监听
	private WeakReference<Context> wr;
	
	/**
	 * This constructor leaves the list and the delete listener null, so the grid shows no cells
	 * until updata supplies a list, and delete clicks report to no one.
	 */
	public PdcCollectGridAdapter(Context context){
		imageLoader = ImageLoader.getInstance();
		this.wr = new WeakReference<Context>(context);
		this.inflater = LayoutInflater.from(this.wr.get());
		this.displayMetrics = new DisplayMetrics();
		// The weak reference is dereferenced right away, so the context must be alive during
		// construction.
		WindowManager wm = (WindowManager) this.wr.get().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		dpwidth = displayMetrics.widthPixels - 20;
	}
	
	public PdcCollectGridAdapter(Context context,List<PdcCollectListItemBean> list,OnCollectListDeleteListener listener){
		imageLoader = ImageLoader.getInstance();
		this.wr = new WeakReference<Context>(context);
		this.inflater = LayoutInflater.from(this.wr.get());
		this.displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.wr.get().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		dpwidth = displayMetrics.widthPixels - 20;
		
		this.list_collect = list;
		this.deleteListener = listener;
	}
	
	@Override
	public int getCount() {
		return list_collect != null ? list_collect.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_collect.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_gridview_shop_collect_1, null);
			
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item_shopcollect);
			viewHolder.btn_del = (Button) convertView.findViewById(R.id.btn_item_shopcollect);
			viewHolder.title = (TextView) convertView.findViewById(R.id.collect_title);
			viewHolder.address = (TextView) convertView.findViewById(R.id.collect_address);
			viewHolder.name_tel = (TextView) convertView.findViewById(R.id.collect_name_tel);
			
			viewHolder.collect_chushou = (TextView) convertView.findViewById(R.id.collect_chushou);
			viewHolder.yuanjia = (TextView) convertView.findViewById(R.id.yuanjia);
			
			// The paint belongs to this TextView and survives recycling, so the strike-through is
			// set once per inflated cell; setFlags replaces any other paint flags.
			viewHolder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.yuanjia.setVisibility(View.VISIBLE);
			
			// One listener per inflated cell; it captures no position and reads the button's tag
			// at click time.
			viewHolder.btn_del.setOnClickListener(new DeleteBtnOnClickListener());
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Set on every bind, because a recycled cell keeps whatever visibility it last had.
		if(isDelBtnVisible){
			viewHolder.btn_del.setVisibility(View.VISIBLE);
		}else{
			viewHolder.btn_del.setVisibility(View.GONE);
		}
		
		// The button is re-tagged on each bind so a recycled cell reports its current position,
		// not the one it had when inflated.
		viewHolder.btn_del.setTag(R.integer.tag_pos, position);
		
		PdcCollectListItemBean collectListItemBean = list_collect.get(position);
		if(collectListItemBean != null){
			viewHolder.title.setText(collectListItemBean.getName());
			
			// The address view carries the sale price here and is shown in red.
			viewHolder.address.setTextColor(Color.parseColor("#FC0000"));
			
			// For example, "12.80" shows "￥12.80", while an empty price, "0" or "0.00" shows the
			// negotiable-price text.
			if(!TextUtils.isEmpty(collectListItemBean.getPrice()) && !collectListItemBean.getPrice().equals("0.00")
					&& !collectListItemBean.getPrice().equals("0")){// 不为空、不为0，则显示售价
				viewHolder.address.setText("￥"+collectListItemBean.getPrice());
			}else{
				viewHolder.address.setText("价格面议");
			}
			
			// The original price is shown as given, with no check for empty or zero.
			viewHolder.yuanjia.setText("￥"+collectListItemBean.getYj_price());
			
			viewHolder.name_tel.setText("人气:"+collectListItemBean.getRenqi());
			viewHolder.collect_chushou.setText("最近出售："+collectListItemBean.getShiyong());
			imageLoader.displayImage(collectListItemBean.getImg(),viewHolder.imageView,animateFirstDisplayListener);
		}
		
		return convertView;
	}
	
	public void setDeleteBtnVisible(){
		this.isDelBtnVisible = true;
		notifyDataSetChanged();
	}
	
	public void setDeleteBtnInvisible(){
		this.isDelBtnVisible = false;
		notifyDataSetChanged();
	}
	
	/**
	 *  如果要退出界面，需执行本方法，否则内存不能被释放
	 */
	public void release(){
		AnimateFirstDisplayListener.displayedImages.clear();
		if(imageLoader != null){
			imageLoader.clearMemoryCache();
		}
		if(list_collect != null)
		{
			list_collect.clear();
		}
	}
	
	/**
	 * Unlike addmore, this accepts null or empty input; a null list gives zero cells through
	 * getCount.
	 */
	public void updata(List<PdcCollectListItemBean> list){
		list_collect = null;
		list_collect = list;
		notifyDataSetChanged();
	}
	
	
	public void addmore(List<PdcCollectListItemBean> list){
		// Appending needs an existing list; with a null list the call does nothing, so updata or
		// the three-argument constructor must supply one first.
		if(list != null && list.size() > 0 && list_collect != null){
			for(int i = 0;i<list.size();i++){
				list_collect.add(list.get(i));
			}
			notifyDataSetChanged();
		}
	}
	
	public void delete(int pos){
		// An index is removed only when the list has items; the index usually comes from onDelete,
		// and an index past the end makes List.remove throw IndexOutOfBoundsException.
		if(list_collect != null && list_collect.size() > 0)
		{
			list_collect.remove(pos);
			notifyDataSetChanged();
		}
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so every PdcCollectGridAdapter shares it; a URI recorded here skips the 300 ms
		 * fade on later displays.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	
	
	private class ViewHolder{
		private ImageView imageView;
		private Button btn_del;
		private TextView title;
		private TextView address;
		private TextView name_tel;
		
		private TextView collect_chushou;  //最近出售
		private TextView yuanjia;  //原价
	}
	
	
	private class DeleteBtnOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(deleteListener != null){
				// getView stored the position as an autoboxed Integer, so this cast unboxes the
				// position bound at click time.
				deleteListener.onDelete((Integer)v.getTag(R.integer.tag_pos));
			}
		}
	}

}
