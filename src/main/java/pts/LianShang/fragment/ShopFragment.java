/*
 * Shows a paged list of shop entries fetched by HTTP POST, filtered by city and industry category,
 * with the last good response kept in a local database as a fallback. Every entry point (init, the
 * category dialog, updataCity, and the header and footer refresh callbacks) first rebuilds
 * postdata_shoplist from page, pid and city, then schedules a ShopListTask on a new Timer. The
 * task performs the blocking request on the Timer thread and reports only through shopHandler
 * messages, which update views and the database on the main thread. Because the task reads
 * postdata_shoplist when it runs, the string must be rebuilt before scheduling.
 */
package pts.LianShang.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.HTTP.JsonPara;
import pts.LianShang.adapter.ShopListAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Bean;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.OptionPartnerItemBean;
import pts.LianShang.data.ShopListBean;
import pts.LianShang.database.DBAdapter;
import pts.LianShang.qsyyw3322.CityListActivity;
import pts.LianShang.qsyyw3322.MainActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.SearchActivity;
import pts.LianShang.widget.MyListDiaLog;
import pts.LianShang.widget.PullToRefreshView;

/***
 * 商圈
 */
public class ShopFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private MyHttp getDateFromHttp;// 获取网络数据
	
	private RelativeLayout relative_shop_title;//商圈标题
	private ListView listView_shop;
	private ImageView image_search;//搜索图标
	private ImageView image_filter;//筛选图标
	private Button btn_shop_area;//当前城市
	private PullToRefreshView refreshView;
	/**
	 * Only sent when the area button no longer reads "全部"; updataCity overwrites it except for the
	 * -1 or "全部" case.
	 */
	private String city_id="2200";
	/**
	 * Zero-based page index: reset to 0 by header refresh, category pick and city change, and
	 * incremented by footer refresh.
	 */
	private int page=0;//页码数
	private String city,cityNum;
	/**
	 * An empty value is sent as "&pid=" with nothing after it, which is how a request without a
	 * category is made.
	 */
	private String pid="";//默认为全部
	private ShopListAdapter shopListAdapter;//商圈列表
	/**
	 * Holds the first page from task types 1 and 2 or from the cache; onFooterRefresh reads the
	 * page count from its getRows().
	 */
	private ShopListBean shopListBean;
	/**
	 * Holds only the latest extra page from task type 3, so shopListBean and its row count are not
	 * overwritten by paging.
	 */
	private ShopListBean shopListBean2;
	
	private List<OptionPartnerItemBean> list_option_partner;//筛选集合

	/**
	 * Read by ShopListTask at run time, so it must be set before each schedule call.
	 */
	private String postdata_shoplist;// post数据

	private static final int MSG_PROGRESS_SHOW = 1;//显示加载
	private static final int MSG_PROGRESS_DISMISS =2;//取消加载
	private static final int MSG_ADDATA_SHOPLIST=3;//填充数据SHOP列表
	private static final int MSG_GETDATA_FAIL=4;
	private static final int MSG_SAVEDATA_NATIVE=5;//保存数据
	private static final int MSG_READDATA_NATIVE=6;//读取文件
	private static final int MSG_UPDATA_SHOPLIST=7;//刷新列表信息
	private static final int MSG_ADDMORE_SHOPLIST=8;//加载更多SHOP列表

	private SaveInfoService saveInFoService;
	private DBAdapter dbAdapter;
	/**
	 * A new Timer is created for each request and replaces this reference.
	 */
	private Timer timer;

	private TextView main_shop;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_shop, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init runs here rather than in onCreateView because it calls getView(), which is only
		// non-null after onCreateView has returned.
		init();
	}
	private void init(){
		main_shop=(TextView) getView().findViewById(R.id.main_shop);
		// The static MainActivity.main_shop text takes priority; the string resource is used only
		// when it is null or empty.
		if(!TextUtils.isEmpty(MainActivity.main_shop)){
			main_shop.setText(MainActivity.main_shop);
		}else{
			main_shop.setText(getResources().getString(R.string.main_btns_3));
		}
		saveInFoService = new SaveInfoService(getActivity());
		getDateFromHttp= new MyHttp(getActivity());
		dbAdapter = new DBAdapter(getActivity());
		// MainActivity调用
		list_option_partner=MainActivity.list_option_partner;
		
		
		relative_shop_title = (RelativeLayout) getView().findViewById(
				R.id.relative_shop_title);
		
		listView_shop = (ListView) getView().findViewById(
				R.id.listview_shop);
		
		image_search = (ImageView) getView()
				.findViewById(R.id.image_search);
		image_search.setOnClickListener(this);
		
		image_filter = (ImageView) getView()
				.findViewById(R.id.image_filter);
		image_filter.setOnClickListener(this);
		
		btn_shop_area=(Button) getView().findViewById(R.id.btn_shop_area);
		// This exact text is the marker the query builders compare against: while it reads "全部",
		// no &city= parameter is added.
		btn_shop_area.setText("全部");
		btn_shop_area.setOnClickListener(this);
		
		
		refreshView = (PullToRefreshView) getView()
				.findViewById(R.id.refreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setEnablePullTorefresh(false);
		refreshView.setOnFooterRefreshListener(this);
		
		themeChange();		
		
		
		// First request: no city, page 0 and no category, giving "appkey=<key>&page=0&pid=".
		postdata_shoplist = "appkey=" + Interfaces.appKey + "&page="+page+"&pid="+pid;
		
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// With a connection, a type 1 task runs after 350 ms; without one, the cached copy is
		// shown through MSG_READDATA_NATIVE.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				timer = new Timer();
				timer.schedule(new ShopListTask(1), 350);
		}else{
			sendHandlerMessage(MSG_READDATA_NATIVE);
		}
	}
	/***
	 * 主题色更换
	 */
	@Override
	public void themeChange() {
		super.themeChange();
		// Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
		// can parse.
		relative_shop_title.setBackgroundColor(Color.parseColor(themeColor));
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_search:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			
			break;
		case R.id.btn_shop_area:
			intent=new Intent(getActivity(),CityListActivity.class);
			// Started through the activity, so the result goes to the hosting activity's
			// onActivityResult under request code 301, not to this fragment.
			getActivity().startActivityForResult(intent, 301);
			break;
		case R.id.image_filter:
			JsonPara para=JsonPara.getjsonpara();
			final List<Bean> list=para.ProductSort(JsonPara.getjsonpara().s);
			myDiaLog(list);
			break;
		default:
			break;
		}
	}

	public void myDiaLog( final List<Bean> list) {
		String name = "行业分类";
		
		final MyListDiaLog mDialog = new MyListDiaLog(getActivity(), list, name, MyListDiaLog.LOCATION_CENTER);
		mDialog.show();

		mDialog.setClicklistener(new MyListDiaLog.ClickListenerInterface() {
			public void doClck(final int ClickPositon) {
				if(list.get(ClickPositon)!=null){
					// Position 0 is treated as "all categories": pid is cleared instead of taking
					// that entry's id.
					if(ClickPositon==0){
						pid ="" ;
					}else{
						pid =list.get(ClickPositon).getId() ;
					}
					page=0;
					if(btn_shop_area.getText().equals("全部")){
						postdata_shoplist = "appkey=" + Interfaces.appKey + "&page="+page+"&pid="+pid;
					}else{
						postdata_shoplist = "appkey=" + Interfaces.appKey +"&city="+city_id+"&page="+page+"&pid="+pid;
					}
					ConnectivityManager connMgr = (ConnectivityManager) getActivity()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
					// Offline, pid and page still change but no request is made; the dialog is
					// dismissed either way.
					if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
							timer = new Timer();
							// Type 2 empties the list on failure instead of falling back to the
							// cache.
							timer.schedule(new ShopListTask(2),0);
					}
					mDialog.dismiss();
				}
			}
		});
	}


	/**
	 * Called from both the main thread and the Timer thread; the Handler delivers every message on
	 * its own thread.
	 */
	private void sendHandlerMessage(int what) {// 给Handler发送消息

		Message msg = shopHandler.obtainMessage();
		msg.what = what;
		shopHandler.sendMessage(msg);

	}

	private void sendHandlerMessage(int what, String content) {
		Message msg = shopHandler.obtainMessage();
		msg.what = what;
		msg.obj = content;
		shopHandler.sendMessage(msg);
	}

	/**
	 * Created at field initialisation with the no-argument constructor, so it binds to the Looper
	 * of the thread building the fragment and handleMessage runs where views may be touched.
	 */
	private Handler shopHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				// 显示进度条
				showProgress();
				break;

			case MSG_PROGRESS_DISMISS:
				// 清除进度条
				dismissProgress();
				refreshView.onHeaderRefreshComplete();
				break;
			case MSG_ADDATA_SHOPLIST:
				dismissProgress();
				refreshView.onHeaderRefreshComplete();
				// 商圈列表
				if (shopListAdapter==null) {
					shopListAdapter = new ShopListAdapter(getActivity(),
							shopListBean.getList());
					listView_shop.setAdapter(shopListAdapter);
				}else {
					shopListAdapter.updata(shopListBean.getList());
				}
				
				break;
			case MSG_GETDATA_FAIL:
				dismissProgress();
				// A null list is handed to the adapter so the view shows no entries after a failed
				// filter or city request.
				if (shopListAdapter==null) {
					shopListAdapter = new ShopListAdapter(getActivity(), null);
					listView_shop.setAdapter(shopListAdapter);
				}else {
					shopListAdapter.updata(null);
				}
				break;
			case MSG_SAVEDATA_NATIVE:
				// 保存数据
				dbAdapter.open();
				// Database row 3 holds the raw response text: it is updated if a row is found,
				// otherwise a new row is inserted.
				Cursor c2 = dbAdapter.select(3);
				if (c2 != null) {
					if (c2.moveToFirst()) {
						dbAdapter.update(String.valueOf(msg.obj), 3);
					} else {
						dbAdapter.insert(String.valueOf(msg.obj));
					}
					c2.close();
					dbAdapter.close();
				}
				break;
			case MSG_READDATA_NATIVE:
				// 读取数据
				dbAdapter.open();
				Cursor c3 = dbAdapter.select(3);
				if (c3 != null) {
					if (c3.moveToFirst()) {
						// The stored raw text is parsed again, so the cache shows the last
						// response saved after a successful type 1 request.
						String content = c3.getString(c3
								.getColumnIndex("content"));
						shopListBean = ParseData.parseShopList(content);
						if (shopListAdapter==null && shopListBean!=null) {
							shopListAdapter = new ShopListAdapter(getActivity(),
									shopListBean.getList());
							listView_shop.setAdapter(shopListAdapter);
						}else {
							shopListAdapter.updata(shopListBean.getList());
						}
					}
					c3.close();
					dbAdapter.close();
				}
				break;
			case MSG_ADDMORE_SHOPLIST:
				//加载更多
				dismissProgress();
				// Only non-empty pages are appended; a failure message has already been toasted by
				// the task.
				if (shopListBean2!=null && shopListBean2.getList().size()>0 ) {
					shopListAdapter.addmore(shopListBean2.getList());
				}
				break;
			default:
				break;
			}
		}

	};

	public void updataCity(String city, String id) {
		btn_shop_area.setText(city);
		page=0;
		pid="";
		// Either an id of "-1" or the city "全部" means no city filter; city_id then keeps its
		// previous value.
		if(id.equals("-1") || city.equals("全部")){
			postdata_shoplist = "appkey=" + Interfaces.appKey + "&page="+page+"&pid="+pid;
		}else{
			city_id=id;
			postdata_shoplist = "appkey=" + Interfaces.appKey +"&city="+id+"&page="+page+"&pid="+pid;
		}
		// Unlike the other entry points, no connectivity check is made before scheduling.
		timer = new Timer();
		timer.schedule(new ShopListTask(2),0);
	}

	/***
	 * 商圈数据
	 *
	 */
	private class ShopListTask extends TimerTask {
		/**
		 * 1 loads the first page, saving it on success and falling back to the cache on failure; 2
		 * loads the first page after a filter change and empties the list on failure; 3 appends
		 * the next page.
		 */
		private int type=0;
		public ShopListTask(int which){
			type=which;
		}
		@Override
		public void run() {
			// Gives this Timer thread its own Looper; it is quit and run at the end of run.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			switch (type) {
			case 1:
				String content = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_SHOPLIST, postdata_shoplist);
				// Progress is dismissed as soon as the blocking request returns, whatever the
				// outcome.
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(content)) {
					shopListBean = ParseData.parseShopList(content);
					if (shopListBean != null) {
						// Per the inline note, a returns value of "0" marks failure: the server
						// message is toasted and the cached list is shown instead.
						if (shopListBean.getReturns().equals("0")) {// 0表示返回失败
							ToastUtil.showToast(shopListBean.getMessage(),
									getActivity());
							sendHandlerMessage(MSG_READDATA_NATIVE);
						} else {
							sendHandlerMessage(MSG_ADDATA_SHOPLIST);
							// Sent after MSG_ADDATA_SHOPLIST, so the list is shown first and then
							// the raw content is written to the database in queue order.
							sendHandlerMessage(MSG_SAVEDATA_NATIVE, content);
						}
					} else {
						sendHandlerMessage(MSG_READDATA_NATIVE);
					}
				} else {
					sendHandlerMessage(MSG_READDATA_NATIVE);
				}
				break;
			case 2:
				String content2 = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_SHOPLIST, postdata_shoplist);
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(content2)) {
					shopListBean = ParseData.parseShopList(content2);
					if (shopListBean != null) {
						if (shopListBean.getReturns().equals("0")) {// 0表示返回失败
							ToastUtil.showToast(shopListBean.getMessage(),
									getActivity());
							sendHandlerMessage(MSG_GETDATA_FAIL);
						} else {
							sendHandlerMessage(MSG_ADDATA_SHOPLIST);
						}
					} else {
						sendHandlerMessage(MSG_GETDATA_FAIL);
					}
				} else {
					sendHandlerMessage(MSG_GETDATA_FAIL);
				}
				break;
			case 3:
				String content3 = getDateFromHttp.obtainDataForPost(
						Interfaces.URL_SHOPLIST, postdata_shoplist);
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
				if (!TextUtils.isEmpty(content3)) {
					// Parsed into shopListBean2 so the first page's row count stays available to
					// onFooterRefresh.
					shopListBean2 = ParseData.parseShopList(content3);
					if (shopListBean2 != null) {
						if (shopListBean2.getReturns().equals("0")) {// 0表示返回失败
							ToastUtil.showToast(shopListBean2.getMessage(),
									getActivity());
						} else {
							sendHandlerMessage(MSG_ADDMORE_SHOPLIST);
						}
					}
				}  
				break;

			default:
				break;
			}
			// quitSafely before loop makes loop hand out the messages that are already due and
			// then return, so run finishes instead of blocking.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// getRows() is used as the page count: page may go up to rows minus 1. With rows "3",
		// pages 0 to 2 load; a fourth pull raises page to 3, which is over 2, so it is put back to
		// 2 and nothing is fetched. parseInt throws NumberFormatException if rows is not numeric.
		if (shopListBean!=null) {
			if (!TextUtils.isEmpty(shopListBean.getRows())) {
				page++;
				if (page>Integer.parseInt(shopListBean.getRows())-1) {
					refreshView.onFooterRefreshComplete();
					page--;
				}else {
					if(btn_shop_area.getText().toString().trim().equals("全部")){
						postdata_shoplist = "appkey=" + Interfaces.appKey + "&page="+page+"&pid="+pid;
					}else{
						postdata_shoplist = "appkey=" + Interfaces.appKey +"&city="+city_id+"&page="+page+"&pid="+pid;
					}
					
					ConnectivityManager connMgr = (ConnectivityManager) getActivity()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
					if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
							timer = new Timer();
							timer.schedule(new ShopListTask(3), 0);
							// The footer is marked complete at once; the new entries arrive later
							// through MSG_ADDMORE_SHOPLIST.
							refreshView.onFooterRefreshComplete();
					}else {
						refreshView.onFooterRefreshComplete();
					}
				}
			}else {
				refreshView.onFooterRefreshComplete();
			}
		}else {
			refreshView.onFooterRefreshComplete();
		}
		
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
		// Goes back to the first page, keeping the current category and city, and uses type 1 so a
		// failure falls back to the cache.
		page=0;
		if(btn_shop_area.getText().equals("全部")){
			postdata_shoplist = "appkey=" + Interfaces.appKey + "&page="+page+"&pid="+pid;
		}else{
			postdata_shoplist = "appkey=" + Interfaces.appKey +"&city="+city_id+"&page="+page+"&pid="+pid;
		}
		ConnectivityManager connMgr = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
				timer = new Timer();
				timer.schedule(new ShopListTask(1), 0);
		}else{
			sendHandlerMessage(MSG_READDATA_NATIVE);
		}
		
	}
}
