/*
 * Feeds a list of collected shops: each row shows the shop's name and address, a contact line
 * built from uname and tel, and a logo loaded through the shared ImageLoader. A logo fades in only
 * the first time its URI finishes loading. setDeleteBtnVisible and setDeleteBtnInvisible show or
 * hide the delete button in every row at once. A tap on that button only reports the row position
 * to the OnCollectListDeleteListener, and rows go away only when delete(pos) is called. updata
 * keeps the caller's list by reference, so addmore, delete and release change that same list.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import pts.LianShang.data.ShopCollectListItemBean;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.utils.StringUtils;

/** 店铺收藏 列表*/
public class ShopCollectGridAdapter extends BaseAdapter {
    /**
     * Only a weak reference to the context is kept, but both constructors read it at once to build
     * the inflater and read the display metrics.
     */
    private WeakReference<Context> wr;
    private LayoutInflater inflater;
    private List<ShopCollectListItemBean> list_collect;
    /**
     * Shared by every row: getView reads it on each bind, so changing it and calling
     * notifyDataSetChanged redraws all delete buttons.
     */
    private boolean isDelBtnVisible = false;
    private DisplayMetrics displayMetrics;
    /**
     * Screen width in pixels minus 20, used to size each row's logo in getView.
     */
    private int dpwidth;
    private int count;

    private ImageLoader imageLoader;
    private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener();

    /**默认构造函数*/
    public ShopCollectGridAdapter(Context context) {
        imageLoader = ImageLoader.getInstance();
        this.wr = new WeakReference<Context>(context);
        this.inflater = LayoutInflater.from(wr.get());

        this.displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) wr.get().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // For a 1080-pixel-wide screen this gives 1060, so getView makes logos 265 high and 278
        // wide, since 1060 / 3.8 = 278.9 is truncated.
        dpwidth = displayMetrics.widthPixels - 20;

        count = 10;
    }

    /**构造函数含数据*/
    public ShopCollectGridAdapter(Context context, List<ShopCollectListItemBean> list_collect
            , OnCollectListDeleteListener deleteListener) {
        imageLoader = ImageLoader.getInstance();
        this.wr = new WeakReference<Context>(context);
        this.inflater = LayoutInflater.from(wr.get());
        this.displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) wr.get().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        dpwidth= displayMetrics.widthPixels - 20;
        this.list_collect = list_collect;
        this.deleteListener = deleteListener;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop_collect, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item_shopcollect);
            viewHolder.btn_del = (Button) convertView.findViewById(R.id.btn_item_shopcollect);
            viewHolder.title = (TextView) convertView.findViewById(R.id.collect_title);
            viewHolder.address = (TextView) convertView.findViewById(R.id.collect_address);
            viewHolder.collect_chushou = (TextView) convertView.findViewById(R.id.collect_chushou);

            // One listener per inflated row; it reads the position from the button's tag at click
            // time, which is why that tag is rewritten on every bind below.
            viewHolder.btn_del.setOnClickListener(new DeleteBtnOnClickListener());

            // Sized once per inflated row from dpwidth: the height is a quarter of it and the
            // width is dpwidth / 3.8, truncated.
            viewHolder.imageView.getLayoutParams().height = dpwidth / 4;
            viewHolder.imageView.getLayoutParams().width = (int) (dpwidth / 3.8);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (isDelBtnVisible) {
            viewHolder.btn_del.setVisibility(View.VISIBLE);
        } else {
            viewHolder.btn_del.setVisibility(View.GONE);
        }
        // Must run on every bind, because a recycled button still carries the position of the row
        // it showed before.
        viewHolder.btn_del.setTag(R.integer.tag_pos, position);

        ShopCollectListItemBean bean = list_collect.get(position);
        if (bean != null) {
            viewHolder.title.setText(bean.getName());
            viewHolder.address.setText(bean.getAddress());
            // With no uname only the phone is shown; otherwise uname "A" and tel "123" give "A
            // 123", with two spaces between them.
            if (StringUtils.isEmpty(bean.getUname())) {
                viewHolder.collect_chushou.setText(bean.getTel());
            } else {
                viewHolder.collect_chushou.setText(bean.getUname() + "  " + bean.getTel());
            }

            // The listener decides whether this load fades in.
            imageLoader.displayImage(bean.getLogo(), viewHolder.imageView, animateFirstDisplayListener);
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView imageView;
        private Button btn_del;
        private TextView title;
        private TextView address;
        private TextView collect_chushou;
    }

    public void setDeleteBtnVisible() {
        isDelBtnVisible = true;
        notifyDataSetChanged();
    }

    public void setDeleteBtnInvisible() {
        isDelBtnVisible = false;
        notifyDataSetChanged();
    }

    /**
     * Clears the static fade-in history, which all instances of this adapter share, empties the
     * loader's memory cache, and empties the held list, which is the same object the caller passed
     * in.
     */
    public void release() {
        AnimateFirstDisplayListener.displayedImages.clear();
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }

        if (list_collect != null) {
            list_collect.clear();
        }
    }

    /**
     * Swaps in the given list reference; passing null makes getCount return 0.
     */
    public void updata(List<ShopCollectListItemBean> list) {
        list_collect = null;
        list_collect = list;
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing while no list is held, for example after the data-less constructor, so updata
     * must come first; otherwise it appends in order and refreshes.
     */
    public void addmore(List<ShopCollectListItemBean> list) {
        if (list == null || list.size() <= 0 || list_collect == null) {
            return;
        }

        for (int i = 0; i < list.size(); i ++) {
            list_collect.add(list.get(i));
        }

        this.notifyDataSetChanged();
    }

    /**
     * Returns quietly on a missing or empty list; otherwise pos must lie in 0..size-1, or
     * List.remove throws.
     */
    public void delete(int pos) {
        if (list_collect == null || list_collect.size() <= 0) {
            return;
        }

        list_collect.remove(pos);
        this.notifyDataSetChanged();
    }

    /**
     * Stays null with the data-less constructor, and then delete taps are dropped.
     */
    private OnCollectListDeleteListener deleteListener;

    public interface OnCollectListDeleteListener {
        void onDelete(int pos);
    }

    private class DeleteBtnOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (deleteListener != null) {
                deleteListener.onDelete((Integer) v.getTag(R.integer.tag_pos));
            }
        }
    }

    /**
     * Static, so the record of already-faded URIs outlives rows and adapter instances; the
     * synchronized wrapper guards the list against concurrent access.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains walks the whole LinkedList, so its cost grows with the number of
                // distinct logos shown.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // A URI fades in over 300 ms only on its first successful load; later binds of
                    // the same URI show it without animation.
                    FadeInBitmapDisplayer.animate(imageView, 300);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
