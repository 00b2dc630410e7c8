/*
 * Binds a list of shops. Each row shows a square logo or a default picture, the name, optional
 * contact, phone and address lines, and a nested MyGridView of product thumbnails with prices
 * taken from the shop's own sub-list. Tapping the row's go view starts ShopDetailActivity with the
 * shop id and an empty title. Tapping a product thumbnail starts ProductDetailActivity with its
 * product id, or shows a toast when that id is the string "null". updata replaces the data by
 * reference and addmore appends to it, and each then calls notifyDataSetChanged.
 */
package pts.LianShang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.ShopListItemBean;
import pts.LianShang.qsyyw3322.ProductDetailActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.ShopDetailActivity;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.utils.SystemUtils;
import pts.LianShang.widget.MyGridView;

/** 商铺列表适配器*/
public class ShopListAdapter extends BaseAdapter {
    /**
     * Held by reference as passed in, so addmore appends to the caller's own list when one is
     * held.
     */
    private List<ShopListItemBean> list_itemBeans;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Kept for the adapter's lifetime and used to inflate rows, measure the screen, show toasts
     * and start the detail screens.
     */
    private Context context;

    public ShopListAdapter (Context context, List<ShopListItemBean> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        this.list_itemBeans = list;
    }

    @Override
    public int getCount() {
        return list_itemBeans !=null?list_itemBeans.size():0;
    }

    @Override
    public Object getItem(int pos) {
        return list_itemBeans.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewgroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_shop_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_shop = (ImageView)convertView.findViewById(R.id.item_shop);
            viewHolder.item_title = (TextView)convertView.findViewById(R.id.item_title);
            viewHolder.item_person = (TextView)convertView.findViewById(R.id.item_person);
            viewHolder.item_phone = (TextView)convertView.findViewById(R.id.item_phone);
            viewHolder.item_address = (TextView)convertView.findViewById(R.id.item_address);
            viewHolder.item_go = (TextView)convertView.findViewById(R.id.item_go);
            viewHolder.line = (TextView)convertView.findViewById(R.id.line);
            viewHolder.item_gridview = (MyGridView) convertView.findViewById(R.id.item_gridview);

            // Makes a square logo 1/4.2 of the screen width, truncated: a 1080-pixel screen gives
            // 257 by 257, stretched to fit with FIT_XY.
            int width = (int) (SystemUtils.getScreenWidth(context) / 4.2);
            viewHolder.item_shop.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.item_shop.getLayoutParams().width = width;
            viewHolder.item_shop.getLayoutParams().height = width;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShopListItemBean itemBean = list_itemBeans.get(position);
        if (itemBean != null) {

            String str_head = itemBean.getLogo();
            // An empty logo URL falls back to the default picture, which also replaces whatever
            // image a recycled row still showed.
            if (!StringUtils.isEmpty(str_head)) {
                imageLoader.displayImage(str_head, viewHolder.item_shop);
            } else {
                viewHolder.item_shop.setImageResource(R.drawable.default_head_pic);
            }
            viewHolder.item_title.setText(itemBean.getName());
            String str_person = itemBean.getOperate();
            String str_phone = itemBean.getPhone();
            String str_address = itemBean.getAddress();
            // Each optional line is hidden when empty and made visible again otherwise, because a
            // recycled row may have hidden it for an earlier shop.
            if (StringUtils.isEmpty(str_person)) {
                viewHolder.item_person.setVisibility(View.GONE);
            } else {
                viewHolder.item_person.setVisibility(View.VISIBLE);
                viewHolder.item_person.setText("联系人：" + str_person);
            }
            if (StringUtils.isEmpty(str_phone)) {
                viewHolder.item_phone.setVisibility(View.GONE);
            } else {
                viewHolder.item_phone.setVisibility(View.VISIBLE);
                viewHolder.item_phone.setText("电\t\t 话：" + str_phone);
            }
            if (StringUtils.isEmpty(str_address)) {
                viewHolder.item_address.setVisibility(View.GONE);
            } else {
                viewHolder.item_address.setVisibility(View.VISIBLE);
                viewHolder.item_address.setText("地\t\t 址：" + str_address);
            }

            // The shop's sub-list holds its products; a new MyAdapter is built on every bind, and
            // the grid is hidden when the sub-list is null or empty.
            List<ShopListItemBean> list = itemBean.getList();
            if (list != null && list.size() > 0) {
                viewHolder.item_gridview.setVisibility(View.VISIBLE);
                viewHolder.item_gridview.setAdapter(new MyAdapter(list));
            } else {
                viewHolder.item_gridview.setVisibility(View.GONE);
            }
        }

        //进入商铺
        viewHolder.item_go.setOnClickListener(new View.OnClickListener() {

            // A new listener is attached on every bind, so it always carries the position of the
            // row now shown.
            @Override
            public void onClick(View arg0) {
                // The id is read from the current list at click time, using the position captured
                // at bind time; a shop with an empty id opens nothing.
                if (!StringUtils.isEmpty(list_itemBeans.get(position).getId())) {
                    intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("id",list_itemBeans.get(position).getId());
                    // The detail screen gets the shop id under "id" and an empty string under
                    // "title".
                    intent.putExtra("title", "");
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView item_go;
        private ImageView item_shop;
        private TextView item_title;
        private TextView item_person;
        private TextView item_phone;
        private TextView item_address;
        private TextView line;
        private MyGridView item_gridview;

    }


    /**
     * A single field shared by the row and thumbnail click handlers; each click overwrites it
     * before starting its activity.
     */
    private Intent intent = null;
    /**
     * Swaps in the given list reference; passing null makes getCount return 0.
     */
    public void updata(List<ShopListItemBean> list) {
        list_itemBeans = null;
        list_itemBeans = list;
        ShopListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Ignores null or empty input; when no list is held it first creates an empty ArrayList, so
     * appending also works after updata(null).
     */
    public void addmore(List<ShopListItemBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }

        if (list_itemBeans == null) {
            list_itemBeans = new ArrayList<ShopListItemBean>();
        }
        for (int i = 0; i < list.size(); i ++) {
            list_itemBeans.add(list.get(i));
        }
        ShopListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Adapter for one shop's product grid. It uses the outer adapter's context and image loader,
     * and its constructor sets the outer inflater again from the same context.
     */
    private class MyAdapter extends BaseAdapter {

        private List<ShopListItemBean> list;
        public MyAdapter(List<ShopListItemBean> list) {
            this.list=list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list !=null?list.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_shop_img, null);
            ImageView image=(ImageView) view.findViewById(R.id.item_product);
            TextView price = (TextView) view.findViewById(R.id.price);
            int width = SystemUtils.getScreenWidth(context) / 4;
            image.setPadding(10, 10, 10, 10);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.getLayoutParams().width = width;
            image.getLayoutParams().height = width;
            ShopListItemBean itemBean = list.get(position);
            if (itemBean != null) {
                // Prefixes the value from getProductPrice with a yen sign. It is set before the
                // image check, so a product without an image still shows its price.
                price.setText("￥" + itemBean.getProductPrice());
                String str = itemBean.getProductImg();
                // Only thumbnails with an image URL get a click handler; those without one show
                // the default picture and do nothing when tapped.
                if (!StringUtils.isEmpty(str)) {
                    imageLoader.displayImage(str, image);
                    image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String str = list.get(position).getProductId();
                            if (!StringUtils.isEmpty(str)) {
                                // An empty product id does nothing, the literal string "null"
                                // shows a toast saying no product is available, and any other id
                                // opens ProductDetailActivity with that id under "id".
                                if (str.equals("null")) {
                                    ToastUtil.showToast("暂无商品！" , context);
                                } else {
                                    intent = new Intent(context, ProductDetailActivity.class);
                                    intent.putExtra("id", list.get(position).getProductId());
                                    context.startActivity(intent);
                                }
                            }
                        }
                    });
                } else {
                    image.setImageResource(R.drawable.default_head_pic);
                }
            }
            return view;
        }

    }

}
