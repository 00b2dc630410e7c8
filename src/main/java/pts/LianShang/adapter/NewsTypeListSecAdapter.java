/*
 * Binds a list of news items to reusable rows that show a thumbnail, a title, a digest and a time,
 * with images loaded by the ImageLoader singleton. Rows are recycled through a ViewHolder kept in
 * the view tag, so every bind must overwrite each field of the row, image included. updata swaps
 * in a new list and addmore appends to the held one; both end with notifyDataSetChanged. release
 * clears the fade-in history, the loader's memory cache and the item list, and should run when the
 * screen closes.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

import pts.LianShang.data.NewsListItemBean;
import pts.LianShang.qsyyw3322.R;

public class NewsTypeListSecAdapter extends BaseAdapter {
	
	/**
	 * With the two-argument constructor this is the caller's own list, held by reference, so
	 * addmore and release change that same list.
	 */
	private List<NewsListItemBean> list_newsListItemBeans;
	
	/**
	 * The context is held only weakly, and the inflater is taken from it once in the constructor
	 * while the context is surely alive.
	 */
	private WeakReference<Context> wr;
	
	//图片加载相关
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	/**
	 * One listener is reused for every bind; it decides whether a finished image fades in.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	public NewsTypeListSecAdapter(Context context){
		this.wr = new WeakReference<Context>(context);
		this.inflater = LayoutInflater.from(this.wr.get());
		this.list_newsListItemBeans = new ArrayList<NewsListItemBean>();
		imageLoader = ImageLoader.getInstance();
	}
	
	public NewsTypeListSecAdapter(Context context,List<NewsListItemBean> list){
		this.wr = new WeakReference<Context>(context);
		this.inflater = LayoutInflater.from(this.wr.get());
		this.list_newsListItemBeans = list;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list_newsListItemBeans != null ? list_newsListItemBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list_newsListItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, not item identities.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// Only a fresh row is inflated and has its children looked up; a recycled row reuses the
		// holder stored in its tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_listview_news_type_list_sec, null);
			
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item_news_typelist_sec);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_item_news_typelist_sec_1);
			viewHolder.tv_intro = (TextView) convertView.findViewById(R.id.tv_item_news_typelist_sec_2);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_news_typelist_sec_3);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		NewsListItemBean newsListItemBean = list_newsListItemBeans.get(position);
		if(newsListItemBean != null){
			//设置图片
			if(!TextUtils.isEmpty(newsListItemBean.getPhoto())){
				imageLoader.displayImage(newsListItemBean.getPhoto(), viewHolder.imageView,animateFirstListener);
			}else{
				imageLoader.displayImage(null, viewHolder.imageView);//无图时显示空图，不留复用行上一项的图
			}
			
			viewHolder.tv_title.setText(newsListItemBean.getName());
			viewHolder.tv_intro.setText(newsListItemBean.getDigest());
			viewHolder.tv_time.setText(newsListItemBean.getTime());
		}
		
		return convertView;
	}
	
	public void updata(List<NewsListItemBean> list){
		// A null or empty list is ignored and the current rows stay, so updata cannot empty the
		// list; release does that.
		if(list != null && list.size() > 0){
			list_newsListItemBeans = null;
			list_newsListItemBeans = list;
			notifyDataSetChanged();
		}
	}
	
	
	public void addmore(List<NewsListItemBean> list){
		if(list != null && list.size() > 0){
			for(int i = 0;i<list.size();i++){
				// Appends in place to the held list, e.g. 20 rows plus a page of 10 gives getCount
				// 30.
				list_newsListItemBeans.add(list.get(i));
			}
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * 如果要退出界面，需执行本方法，否则内存不能被释放
	 */
	public void release(){
		// displayedImages is static, so clearing it resets the fade-in history for every instance
		// of this adapter, and clearMemoryCache acts on the loader singleton used by the rest of
		// the app.
		AnimateFirstDisplayListener.displayedImages.clear();
		if(imageLoader != null){
			imageLoader.clearMemoryCache();
		}
		if(list_newsListItemBeans != null)
		{
			list_newsListItemBeans.clear();
		}
	}
	
	
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * This is a static, synchronized record of URIs that have already faded in, shared by all
		 * instances; only release empties it.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is skipped, so it is not recorded, and a later successful load of the
			// same URI can still fade in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, the first time a given URI completes it fades in over 300 ms and is
				// recorded; when the user scrolls back, it shows at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 300);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	
	private class ViewHolder{
		public ImageView imageView;
		public TextView tv_title;
		public TextView tv_intro;
		public TextView tv_time;
	}

}
