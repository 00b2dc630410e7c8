/*
 * Loads one product by the id in the intent and shows its photos, prices, freight and wholesale
 * tiers, with links to detail text, reviews, shop, phone, share, favourite, cart and buy-now.
 * PdcDetailTask runs on a timer thread using the shared postdata. Type 1 posts to the detail URL
 * and hands the bean to pdcDetailHandler; type 2 posts a favourite add and only shows a toast.
 * onClick ignores every button but back until the detail bean has arrived, and favourite, cart and
 * buy-now first need a saved token.
 */
package pts.LianShang.qsyyw3322;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.PdcPreviewAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcCollectBean;
import pts.LianShang.data.PdcDetailBean;
import pts.LianShang.data.PdcPCSItemBean;
import pts.LianShang.utils.ShareUtils;
import pts.LianShang.utils.StringUtils;

/**
 * 商品详情：图片、价格、运费、批发价，图文详情、评价、收藏、店铺、电话、分享、加入购物车、立即购买
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_PDCDETAIL = 3;

	private RelativeLayout relative_title;
	private ViewPager viewPager;
	private TextView tv_name, tv_price, tv_price_yj, tv_yunfei;
	private LinearLayout linear_pifa;
	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	/**
	 * Set on the timer thread when a detail reply succeeds; it stays null until then, which
	 * onClick checks.
	 */
	private PdcDetailBean pdcDetailBean;
	private String id;
	/**
	 * Request body for PdcDetailTask; the favourite click overwrites it with
	 * type=add&action=product added.
	 */
	private String postdata;
	/**
	 * Each task gets a new Timer and so a fresh thread, which the task's Looper.prepare needs.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail);
		getDateFromHttp = new MyHttp(this);
		saveInfoService = new SaveInfoService(this);
		id = getIntent().getStringExtra("id");

		relative_title = (RelativeLayout) findViewById(R.id.relative_prodetail_1);
		viewPager = (ViewPager) findViewById(R.id.viewpager_prodetail);
		tv_name = (TextView) findViewById(R.id.tv_prodetail_content);
		tv_price = (TextView) findViewById(R.id.tv_prodetail_price);
		tv_price_yj = (TextView) findViewById(R.id.tv_prodetail_price_yj);
		tv_yunfei = (TextView) findViewById(R.id.tv_prodetail_yunfei);
		linear_pifa = (LinearLayout) findViewById(R.id.linear_pifa);
		// Every button listed here is handled by onClick.
		int[] btns = { R.id.image_back, R.id.right_btn, R.id.btn_prodetail_1, R.id.btn_prodetail_2, R.id.btn_prodetail_4,
				R.id.btn_prodetail_shop, R.id.btn_prodetail_tel, R.id.btn_prodetail_gouwuche, R.id.btn_prodetail_goumai };
		for (int i = 0; i < btns.length; i++) {
			findViewById(btns[i]).setOnClickListener(this);
		}
		themeChange();

		postdata = "appkey=" + Interfaces.appKey + "&id=" + id + "&token=" + saveInfoService.getData("token");
		timer = new Timer();
		timer.schedule(new PdcDetailTask(1), 0);
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.image_back) {
			finish();
			return;
		}
		if (pdcDetailBean == null) {// 详情还没有加载
			return;
		}
		Intent intent;
		switch (v.getId()) {
		case R.id.right_btn:// 分享
			List<PdcDetailBean.PhotoItem> photos = pdcDetailBean.getList_photoItems();
			// Share uses the name as title, the first photo's image or an empty string when there
			// are no photos, and the name plus price as text.
			new ShareUtils().showInfo(this, pdcDetailBean.getName(), photos != null && photos.size() > 0 ? photos.get(0).getImage() : "",
					pdcDetailBean.getName() + " ￥" + pdcDetailBean.getPrice(), "");
			break;
		case R.id.btn_prodetail_1:// 图文详情
			intent = new Intent(this, ProdetailDetailActivity.class);
			intent.putExtra("title", pdcDetailBean.getName());
			intent.putExtra("concent", pdcDetailBean.getConcent());
			startActivity(intent);
			break;
		case R.id.btn_prodetail_2:// 评价
			intent = new Intent(this, CommentListActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.btn_prodetail_4:// 收藏
			// Favourite needs a login; isLogin opens the login screen instead when there is none.
			if (isLogin()) {
				postdata = "appkey=" + Interfaces.appKey + "&id=" + id + "&token=" + saveInfoService.getData("token")
						+ "&type=add&action=product";
				timer = new Timer();
				timer.schedule(new PdcDetailTask(2), 0);
			}
			break;
		case R.id.btn_prodetail_shop:// 进入店铺
			intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("id", pdcDetailBean.getPartner_id());
			startActivity(intent);
			break;
		case R.id.btn_prodetail_tel:// 联系商家
			// ACTION_DIAL opens the dialer with the shop's number filled in; the user still places
			// the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pdcDetailBean.getPartner_tel())));
			break;
		case R.id.btn_prodetail_gouwuche:// 加入购物车
			buy("1");
			break;
		case R.id.btn_prodetail_goumai:// 立即购买
			buy("2");
			break;
		default:
			break;
		}
	}

	/** 未登录时进入登录界面 */
	private boolean isLogin() {
		// An empty saved token counts as logged out.
		if (StringUtils.isEmpty(saveInfoService.getData("token"))) {
			forward(ActivityLogin.class);
			return false;
		}
		return true;
	}

	/** 选择规格和数量，to：1 加入购物车，2 立即购买 */
	private void buy(String to) {
		if (isLogin()) {
			Intent intent = new Intent(this, BuyActivity.class);
			// Passes the spec list from getList2 as a Serializable extra, together with the
			// product id, jid "0", the price and to.
			intent.putExtra("list_buff", (Serializable) pdcDetailBean.getList2());
			intent.putExtra("id", id);
			intent.putExtra("jid", "0");
			intent.putExtra("hprice", pdcDetailBean.getPrice());
			intent.putExtra("to", to);
			startActivity(intent);
		}
	}

	/**
	 * Fills the views from pdcDetailBean on the main thread; each call appends its wholesale rows
	 * to linear_pifa.
	 */
	private void addDataPdcDetail() {
		List<ImageView> list_images = new ArrayList<ImageView>();
		if (pdcDetailBean.getList_photoItems() != null) {
			for (int i = 0; i < pdcDetailBean.getList_photoItems().size(); i++) {
				PdcDetailBean.PhotoItem item = pdcDetailBean.getList_photoItems().get(i);
				ImageView imageView = new ImageView(this);
				imageView.setTag(item.getImg_big());// 点击后看大图
				ImageLoader.getInstance().displayImage(item.getImage(), imageView);
				list_images.add(imageView);
			}
		}
		viewPager.setAdapter(new PdcPreviewAdapter(this, list_images));
		tv_name.setText(pdcDetailBean.getName());
		// Unit suffix: company "件" gives "/件", so price "9.9" shows ￥9.9/件; an empty company adds
		// no suffix.
		String company = StringUtils.isEmpty(pdcDetailBean.getCompany()) ? "" : "/" + pdcDetailBean.getCompany();
		tv_price.setText("￥" + pdcDetailBean.getPrice() + company);
		// setFlags replaces all paint flags, so anti-aliasing is set again along with the
		// strike-through on the original price.
		tv_price_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		tv_price_yj.setText("￥" + pdcDetailBean.getPrice_yj());
		tv_yunfei.setText("运费：￥" + pdcDetailBean.getPost());
		if (pdcDetailBean.getList_pcs() != null) {
			// One row per wholesale tier: num 10, price 8.5 and company 件 give 批发10件起 and ￥8.5/件.
			for (int i = 0; i < pdcDetailBean.getList_pcs().size(); i++) {
				PdcPCSItemBean pcs = pdcDetailBean.getList_pcs().get(i);
				View row = getLayoutInflater().inflate(R.layout.item_price_pifa, linear_pifa, false);
				((TextView) row.findViewById(R.id.tv_1)).setText("批发" + pcs.getNum() + pdcDetailBean.getCompany() + "起");
				((TextView) row.findViewById(R.id.tv_2)).setText("￥" + pcs.getPrice() + company);
				linear_pifa.addView(row);
			}
		}
	}

	/**
	 * pdcDetailHandler was created on the main thread, so codes queued here are handled there.
	 */
	private void sendHandlerMessage(int what) {
		Message msg = pdcDetailHandler.obtainMessage();
		msg.what = what;
		pdcDetailHandler.sendMessage(msg);
	}

	private Handler pdcDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA_PDCDETAIL:
				// Closes the progress and then fills the views from the bean stored by the task.
				dismissProgress();
				addDataPdcDetail();
				break;
			default:
				break;
			}
		}
	};

	/** 1 商品详情，2 收藏 */
	private class PdcDetailTask extends TimerTask {
		private int type;

		public PdcDetailTask(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			// Gives this timer thread its own Looper for the ToastUtil calls made below, off the
			// main thread.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			// Type 1 loads the detail; any other type posts to the collect URL.
			String content = getDateFromHttp.obtainDataForPost(type == 1 ? Interfaces.URL_PDCDETAIL : Interfaces.URL_PDCCOLLECT, postdata);
			sendHandlerMessage(MSG_PROGRESS_DISMISS);
			if (!TextUtils.isEmpty(content)) {
				if (type == 1) {
					PdcDetailBean bean = ParseData.parsePdcDetail(content);
					if (bean != null) {
						// Only a reply whose returns is not "0" replaces pdcDetailBean; a "0"
						// reply toasts the server message.
						if (bean.getReturns().equals("0")) {
							ToastUtil.showToast(bean.getMessage(), ProductDetailActivity.this);
						} else {
							pdcDetailBean = bean;
							sendHandlerMessage(MSG_ADDDATA_PDCDETAIL);
						}
					}
				} else {
					PdcCollectBean collectBean = ParseData.parsePdcCollect(content);
					if (collectBean != null) {
						// A "0" reply toasts the server message, anything else a fixed success
						// toast; nothing on screen is reloaded.
						if (collectBean.getReturns().equals("0")) {
							ToastUtil.showToast(collectBean.getMessage(), ProductDetailActivity.this);
						} else {
							ToastUtil.showToast("收藏成功!", ProductDetailActivity.this);
						}
					}
				}
			}
			// quitSafely then loop lets loop handle messages already due on this thread's queue
			// and return, so the timer thread can end.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
}
