/*
 * Lists a shop's products page by page on the shop detail screen, inflating each row by hand into
 * linear_content. Each request runs on the thread of a newly created Timer. onActivityCreated
 * schedules page 0 after 300 ms, updataList reloads page 0 at once, and addMore requests the next
 * page while the page index stays below pdcListBean's getRows() value. PdcListTask posts the
 * shared postdata string, parses the reply into pdcListBean or pdcListBean2, and sends what-codes
 * to pdclistHandler. The handler then shows or hides progress and replaces or appends rows on its
 * own thread.
 */
package pts.LianShang.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.ProductListAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcListBean;
import pts.LianShang.data.PdcListItemBean;
import pts.LianShang.qsyyw3322.ProductDetailActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.ShopDetailActivity;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.widget.NoScrollListView;
import pts.LianShang.widget.PullToRefreshView;

/**
 * the fragment of the shop's product for shop detail page
 * 
 */

@SuppressLint("InflateParams")
public class ShopdetailProductFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * what-codes for pdclistHandler; the task thread sends them so that view changes happen on the
	 * handler's thread.
	 */
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_PDCLIST = 3;
	private static final int MSG_ADDMORE_PDCLIST = 4;

	private LayoutInflater inflater;
	private ProductListAdapter productListAdapter;
	private NoScrollListView listView;
	
	private PullToRefreshView refreshView;
	/**
	 * Zero-based page index sent in postdata. addMore advances it, and the task steps it back when
	 * a next-page load fails.
	 */
	private int page = 0;

	private boolean isupdata = false;

	private ImageLoader imageLoader;

	private MyHttp getDateFromHttp;
	private String id;
	/**
	 * Rebuilt before each task is scheduled; the task reads it when it runs.
	 */
	private String postdata;

	private LinearLayout linear_content;

	/**
	 * pdcListBean holds the page-0 result, which also supplies the page count; pdcListBean2 holds
	 * the latest appended page.
	 */
	private PdcListBean pdcListBean;
	private PdcListBean pdcListBean2;

	private Timer timer;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subfragment_shopdetail_product, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getDateFromHttp = new MyHttp(getActivity());

		imageLoader = ImageLoader.getInstance();

		inflater = LayoutInflater.from(getActivity());

		linear_content = (LinearLayout) getView().findViewById(R.id.linear_content);
		
		// The first load is scheduled only if the host ShopDetailActivity already has its
		// shopDetailBean.
		if (((ShopDetailActivity) getActivity()).shopDetailBean != null) {
			id = ((ShopDetailActivity) getActivity()).shopDetailBean.getId();
			postdata = "appkey=" + Interfaces.appKey + "&pid=" + id + "&page=" + page + "&sort=0";
			timer = new Timer();
			timer.schedule(new PdcListTask(1), 300);
		}

	}

	/**
	 * add the product list data to the view for product list page
	 * 
	 * @param pdcListBean
	 *            the product's data
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	private void addPdcList(PdcListBean pdcListBean) {
		// A null or empty list adds nothing. Each item adds an inflated row followed by a view 1
		// pixel high, so the container holds two children per item.
		if (pdcListBean != null && pdcListBean.getList() != null && pdcListBean.getList().size() > 0) {
			for (int i = 0; i < pdcListBean.getList().size(); i++) {
				PdcListItemBean pdcListItemBean = pdcListBean.getList().get(i);
				View view = inflater.inflate(R.layout.item_listview_product_list, null);
				LinearLayout product_list_item_linear = (LinearLayout) view.findViewById(R.id.product_list_item_linear);
				product_list_item_linear.setPaddingRelative(0, 0, 0, 20);
				product_list_item_linear.setBackgroundResource(R.drawable.shape_stoke_bottom);
				ImageView imageView = (ImageView) view.findViewById(R.id.image_item_product_list);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_item_product_list_title);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_item_product_list_price);
				TextView tv_sale = (TextView) view.findViewById(R.id.tv_item_product_list_shouchu);
				TextView tv_moods = (TextView) view.findViewById(R.id.tv_item_product_list_renqi);

				imageLoader.displayImage(pdcListItemBean.getImg(), imageView);

				String company=pdcListItemBean.getCompany();
				// The price gets "/" plus the getCompany value when that is non-empty; for
				// example, price 12 with value kg shows "￥12/kg".
				if(!StringUtils.isEmpty(company)){
					tv_price.setText("￥" + pdcListItemBean.getPrice()+"/"+company);
				}else {
					tv_price.setText("￥" + pdcListItemBean.getPrice());
				}
				
				tv_title.setText(pdcListItemBean.getName());
				tv_sale.setText("最近售出:" + pdcListItemBean.getShiyong());
				tv_moods.setText("人气:" + pdcListItemBean.getRenqi());

				// The item id is stored in the row's tag so the click listener can read it from
				// the clicked view. CLEAR_TOP closes any activities above an existing
				// ProductDetailActivity in the task.
				view.setTag(R.string.tag_id, pdcListItemBean.getId());

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
						intent.putExtra("id", String.valueOf(v.getTag(R.string.tag_id)));
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});

				linear_content.addView(view);

				LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				View line = new View(getActivity());
				line.setLayoutParams(params_line);

				linear_content.addView(line);
			}

		}
	}

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * constructs the fragment; every view change from the task arrives here.
	 */
	private Handler pdclistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA_PDCLIST:
				// A page-0 load replaces all rows, while appended pages go after the existing
				// ones.
				linear_content.removeAllViews();
				addPdcList(pdcListBean);
				break;
			case MSG_ADDMORE_PDCLIST:
				if (pdcListBean2 != null && pdcListBean2.getList().size() > 0) {
					addPdcList(pdcListBean2);
				}
				break;
			default:
				break;
			}
		}
	};

	private void sendHandlerMessage(int i) {
		Message msg = pdclistHandler.obtainMessage();
		msg.what = i;
		pdclistHandler.sendMessage(msg);
	}

	/**
	 * the method for down refresh
	 */
	public void updataList() {
		// Resets to page 0 and fetches immediately; does nothing while the host has no
		// shopDetailBean.
		if (((ShopDetailActivity) getActivity()).shopDetailBean != null) {
			isupdata = true;
			page = 0;
			id = ((ShopDetailActivity) getActivity()).shopDetailBean.getId();
			postdata = "appkey=" + Interfaces.appKey + "&pid=" + id + "&page=" + page + "&sort=0";
			timer = new Timer();
			timer.schedule(new PdcListTask(1), 0);
		}
	}

	/**
	 * the method for up more
	 */
	public void addMore() {
		if (((ShopDetailActivity) getActivity()).shopDetailBean != null && pdcListBean != null) {
			// getRows is treated as the page count. With rows "3" and page 2, page becomes 3,
			// fails 3 <= 2, and is set back to 2, so no request is made. A non-numeric value makes
			// Integer.valueOf throw.
			if (!TextUtils.isEmpty(pdcListBean.getRows())) {
				page += 1;
				if (page <= Integer.valueOf(pdcListBean.getRows()) - 1) {
					// 加载更多
					id = ((ShopDetailActivity) getActivity()).shopDetailBean.getId();
					postdata = "appkey=" + Interfaces.appKey + "&pid=" + id + "&page=" + page + "&sort=0";
					timer = new Timer();
					timer.schedule(new PdcListTask(2), 0);
				}else {
					page -= 1;
				}
			}
		}
	}

	/**
	 * 连接网络的线程
	 * 
	 */
	private class PdcListTask extends TimerTask {

		private int type = 1;

		public PdcListTask(int i) {
			this.type = i;
		}

		@Override
		public void run() {
			// Each task runs on the thread of its own new Timer, so Looper.prepare is called once
			// per thread. It gives that thread a looper for any code run here that needs one.
			Looper.prepare();

			sendHandlerMessage(MSG_PROGRESS_SHOW);

			switch (type) {
			case 1: {
				if (isupdata) {
					isupdata = false;
				}

				// Blocking network call on the timer thread; progress is dismissed right after,
				// whatever the result.
				String data = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCLIST, postdata);

				sendHandlerMessage(MSG_PROGRESS_DISMISS);

				if (!TextUtils.isEmpty(data)) {
					pdcListBean = ParseData.parsePdcList(data);
					if (pdcListBean != null) {
						// A returns value of "0" counts as failure and shows the server message;
						// any other value displays the rows. An empty reply or a null parse result
						// leaves the current rows untouched.
						if (pdcListBean.getReturns().equals("0")) {
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
							ToastUtil.showToast(pdcListBean.getMessage(), getActivity());
						} else {
							sendHandlerMessage(MSG_ADDDATA_PDCLIST);
						}
					}
				}

				break;
			}

			case 2: {
				// addmore
				sendHandlerMessage(MSG_PROGRESS_SHOW);

				String data = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCLIST, postdata);

				sendHandlerMessage(MSG_PROGRESS_DISMISS);

				if (!TextUtils.isEmpty(data)) {
					pdcListBean2 = null;
					pdcListBean2 = ParseData.parsePdcList(data);
					if (pdcListBean2 != null) {
						if (pdcListBean2.getReturns().equals("0")) {
							ToastUtil.showToast(pdcListBean2.getMessage(), getActivity());
							// Every failure path in this branch decrements page, undoing addMore's
							// increment so the next addMore asks for the same page again.
							page--;
						} else {
							sendHandlerMessage(MSG_ADDMORE_PDCLIST);
						}
					}else {
						page--;
					}

				}else {
					page--;
				}

				break;
			}

			default: {

				break;
			}

			}
			// quitSafely is requested before loop, so loop handles only messages already due and
			// then returns, letting the timer thread finish.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Release happens only if an adapter has been set.
		if (productListAdapter != null) {
			productListAdapter.release();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Acts only when productListAdapter is set; the position indexes directly into its items.
		if (productListAdapter != null) {
			Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
			intent.putExtra("id", ((PdcListItemBean) productListAdapter.getItem(position)).getId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}
}
