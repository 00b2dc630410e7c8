/*
 * Pages through a caller-supplied list of ImageViews, adding those same views to the container and
 * removing them again, so each page's key object is its own view. Tapping a page opens a
 * full-screen ImageDialog that loads the image URL from that view's tag, with zoom handled by
 * PhotoViewAttacher. A tap on the image or a touch outside the dialog cancels it, and cancelling
 * cleans up the attacher.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.List;

import pts.LianShang.photozoom.PhotoViewAttacher;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.widget.ImageDialog;

public class PdcPreviewAdapter extends PagerAdapter {

	private List<ImageView> list_poster;
	/**
	 * Holds the attacher for the most recently opened dialog; each click replaces it.
	 */
	private PhotoViewAttacher mAttacher;
	private ImageLoader imageLoader;
	private WeakReference<Context> wr;
	
	public PdcPreviewAdapter(Context context,List<ImageView> posters){
		this.wr = new WeakReference<Context>(context);
		this.list_poster = posters;
		imageLoader = ImageLoader.getInstance();
	}
		
	@Override
	public int getCount() {
		return list_poster != null ? list_poster.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list_poster.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The view is added directly, so a given ImageView must have no parent when its page is
		// instantiated.
		container.addView(list_poster.get(position));
		
		list_poster.get(position).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				final ImageDialog imageDialog = new ImageDialog(wr.get(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, R.style.MyDialogStyle);
				
				ImageView image_dialog = (ImageView) imageDialog.findViewById(R.id.image_dialog);
				// The view's tag is read as the image URL through String.valueOf.
				imageLoader.displayImage(String.valueOf(list_poster.get(position).getTag()), image_dialog);
				
				mAttacher = new PhotoViewAttacher(image_dialog);
				mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					
					@Override
					public void onViewTap(View view, float x, float y) {
						imageDialog.cancel();
					}
				});
				
				imageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						if(mAttacher != null){
							mAttacher.cleanup();
						}
					}
				});
				
				// Outside touches cancel the dialog too, so the cancel listener's cleanup runs for
				// both ways of closing it.
				imageDialog.setCanceledOnTouchOutside(true);
				imageDialog.show();
			}
		});
		return list_poster.get(position);
	}

}
