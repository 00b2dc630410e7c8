/*
 * Binds a list of PdcTypeItemBean entries to rows that each show a name and a square remote image.
 * The image size comes from the screen width. Images load through the shared Universal Image
 * Loader, and a static listener fades each URI in only on its first load. release() clears that
 * record and the loader's memory cache.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.content.res.TypedArray;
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
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import pts.LianShang.data.PdcTypeItemBean;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.utils.SystemUtils;

public class TypeListAdapter extends BaseAdapter{
	private WeakReference<Context> wr;  
	private TypedArray array_image;
	private TypedArray array_title;
	private LayoutInflater inflater;
	private Context context;
	private List<PdcTypeItemBean> list_pdcTypeItemBeans;
	/**
	 * Loads two typed arrays and an inflater but leaves the item list and image loader unset, so
	 * getCount returns 0 and no rows are drawn.
	 */
	public TypeListAdapter(Context mContext){
		wr = new WeakReference<Context>(mContext);  
		array_image = wr.get().getResources().obtainTypedArray(R.array.array_type_list);
		array_title = wr.get().getResources().obtainTypedArray(R.array.array_type_listtitle);
		inflater = LayoutInflater.from(wr.get());
	}
	
	/**
	 * The strong context is read for the screen width in getView; the weak one is used here only
	 * to build the inflater.
	 */
	public TypeListAdapter(Context context,List<PdcTypeItemBean> list_pdcTypeItemBeans) {
		super();
		this.context = context;
		wr = new WeakReference<Context>(context);  
		inflater = LayoutInflater.from(wr.get());
		this.list_pdcTypeItemBeans = list_pdcTypeItemBeans;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as empty rather than failing.
		return list_pdcTypeItemBeans==null?0:list_pdcTypeItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return list_pdcTypeItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_listview_type, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_item_type);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_item_type);
		int width=SystemUtils.getScreenWidth(context);
		// The image becomes a square of screen width / 3.5; e.g. 1080 px gives 308.57, truncated
		// to 308 by the int cast.
		imageView.getLayoutParams().width=(int) (width/3.5);
		imageView.getLayoutParams().height=(int) (width/3.5);
		PdcTypeItemBean pdcTypeItemBean = list_pdcTypeItemBeans.get(position);
		// A null bean keeps the layout's default views; an empty image URL skips loading but the
		// name is still set.
		if (pdcTypeItemBean!=null) {
			tv_title.setText(pdcTypeItemBean.getName());
			if (!TextUtils.isEmpty(pdcTypeItemBean.getImg())) {
				imageLoader.displayImage(pdcTypeItemBean.getImg(), imageView,animateFirstListener);
			}
		}
		return view;
	}
	/**
	 * Fades an image in over 300 ms on the first successful load of its URI; the list is static,
	 * so every adapter instance shares it.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap neither animates nor records the URI, so a later successful load still
			// fades in.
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
	/**
	 * Initialised at declaration, so it exists before either constructor body runs.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private ImageLoader imageLoader;
	
	/**
	 * Clearing the static record makes every URI fade in again. clearMemoryCache acts on the
	 * singleton loader, so other screens' cached bitmaps go too. With the first constructor,
	 * imageLoader is null and only the record is cleared.
	 */
	public void release() {
		AnimateFirstDisplayListener.displayedImages.clear();
		if (imageLoader!=null) {
			imageLoader.clearMemoryCache();
		}
	}
}
