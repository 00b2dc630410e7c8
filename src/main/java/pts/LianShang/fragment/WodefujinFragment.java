/*
 * Shows a pageable list of nearby shops. A background thread waits until the shared application
 * object holds non-zero coordinates, then builds a request URL from them and the current page,
 * fetches JSON and parses it into NearMeBean items. It posts the items to a Handler with a flag,
 * and the Handler replaces or extends list_item, the list behind the adapter. Pulling down resets
 * to page 0, and pulling up asks for the next page and appends it. Showing the fragment again
 * restarts location updates and reloads page 0, while hiding it stops them.
 */
package pts.LianShang.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.adapter.WodefujinAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.control.UILApplication;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.NearMeBean;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.ShopDetailActivity;
import pts.LianShang.widget.PullToRefreshView;

public class WodefujinFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private MyHttp getDataFromHttp;
	private SaveInfoService saveInFoService;

	private RelativeLayout wodefujin_type_title;
	private PullToRefreshView refreshView;
	private ListView listView;
	private WodefujinAdapter adapter;
	private List<NearMeBean> nearMeList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_wodefujin, null);
		// Location starts here, before onActivityCreated issues the first request, so coordinates
		// can arrive while the views are being set up.
		getlocation();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getDataFromHttp = new MyHttp(getActivity());
		saveInFoService = new SaveInfoService(getActivity());

		wodefujin_type_title = (RelativeLayout) getView().findViewById(

				R.id.wodefujin_type_title);
		listView = (ListView) getView().findViewById(R.id.listview_wodefujin);
		listView.setOnItemClickListener(this);
		// The adapter wraps list_item itself, so the Handler's edits to that list show up after
		// notifyDataSetChanged.
		adapter = new WodefujinAdapter(getActivity(), list_item);
		listView.setAdapter(adapter);

		refreshView = (PullToRefreshView) getView().findViewById(
				R.id.refreshview);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		themeChange();
		// Every message code the Handler receives, including -1, calls dismissProgress, which
		// closes this progress indicator.
		showProgress();
		getLotLat(LOAD_DATA);

	}

	@Override
	public void themeChange() {
		super.themeChange();
		wodefujin_type_title.setBackgroundColor(Color.parseColor(themeColor));

	}

	/***
	 * 点击条目进入店铺详情
	 * 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (adapter != null) {

			Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
			// The tapped shop's id goes to the detail screen and is also stored as a string under
			// "NearMe".
			int id_ = ((NearMeBean) adapter.getItem(position)).getId();
			intent.putExtra("id", id_);
			intent.putExtra("title", "");
			saveInFoService.saveData("NearMe", id_ + "");
			startActivity(intent);

		}

	}

	private LocationClient mLocationClient;
	boolean isLocation;

	private void getlocation() {

		// The client is the application-wide instance, so start and stop calls here act on that
		// shared object.
		mLocationClient = ((UILApplication) getActivity().getApplication()).mLocationClient;
		LocationOption(mLocationClient);
		mLocationClient.start();

	}

	private void LocationOption(LocationClient mmLocationClient) {

		LocationClientOption locationOption = new LocationClientOption();
		// 设置定位模式,返回的位置结果是百度经纬度,criteria
		locationOption.setOpenGps(true);
		locationOption.setCoorType("bd09ll"); // 设置坐标类型
		locationOption.setPriority(2);
		locationOption.setAddrType("all");
		locationOption.setProdName("BaiduLocation");

		// 设置定位更新时间间隔
		locationOption.setScanSpan(5000);
		// 将上面的属性设置给定位参数对象
		mmLocationClient.setLocOption(locationOption);
	}

	/**
	 * LOAD_DATA and LOAD_REFUSH make the Handler replace the list, and LOAD_MORE makes it append;
	 * -1 is the failure code.
	 */
	private final int LOAD_DATA = 1, LOAD_MORE = 2, LOAD_REFUSH = 3;
	private double lot = 0, lat = 0;
	private List<NearMeBean> list_item = new ArrayList<>();

	private String URL = "";
	/**
	 * The page number starts at 0, and a footer refresh raises it before the request, giving pages
	 * 0, 1, 2 and so on.
	 */
	private int page = 0;

	private void getLotLat(final int flag) {
		new Thread(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// 等待定位得到经纬度
				lot = lat = 0;
				// The loop ends only once both application fields are non-zero, which is why both
				// values are reset to 0 just before it.
				while (lot == 0 || lat == 0) {
					lot = ((UILApplication) getActivity().getApplication()).lot;
					lat = ((UILApplication) getActivity().getApplication()).lat;
				}
				// For example, with lot 116.4, lat 39.9 and page 2, the URL ends with
				// "&x=116.4&y=39.9&page=2" after the base address and key.
				URL = new StringBuilder()
						.append(Interfaces.wodefujin).append(Interfaces.appKey)
						.append("&s=221").append("&x=").append(lot)
						.append("&y=").append(lat)
						.append("&page=").append(page).toString();
				String data = getDataFromHttp.obtainData(URL);
				// A null body, an empty body or the literal text "null" all report -1.
				if (data == null || data.isEmpty() || data.equals("")
						|| data.equals("null")) {
					hander.sendEmptyMessage(-1);
				} else {
					List<NearMeBean> list = parseNearMe(data);
					// A failed parse returns null and is sent as -1, but an empty array gives an
					// empty list with the original flag, so no toast appears.
					hander.obtainMessage(list == null ? -1 : flag, list).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so
	 * handleMessage runs there rather than on the fetching thread.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For -1 the object is null, but the loops below run only for flags 1 to 3, which
			// always carry a list.
			nearMeList = (List<NearMeBean>) msg.obj;
			if (msg.what == LOAD_DATA) {
				dismissProgress();
				list_item.clear();
				for (NearMeBean item : nearMeList) {
					list_item.add(item);
				}
				// The first load builds a new adapter over the same list_item instead of notifying
				// the existing one.
				adapter = new WodefujinAdapter(getActivity(), list_item);
				listView.setAdapter(adapter);
			}
			if (msg.what == LOAD_MORE) {
				for (NearMeBean item : nearMeList) {
					list_item.add(item);
				}
				dismissProgress();
				adapter.notifyDataSetChanged();
			} else if (msg.what == LOAD_REFUSH) {
				dismissProgress();
				list_item.clear();
				for (NearMeBean item : nearMeList) {
					list_item.add(item);
				}
				adapter.notifyDataSetChanged();
			}
			if (msg.what == -1) {
				dismissProgress();
				ToastUtil.showToast("没有更多数据！", getActivity());
			}
		}
	};

	/**
	 * Every element needs all six keys; one missing key throws, and the whole result becomes null,
	 * discarding items already read.
	 */
	private List<NearMeBean> parseNearMe(String data) {
		List<NearMeBean> list = new ArrayList<NearMeBean>();
		try {
			JSONArray ja = new JSONArray(data);
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.optJSONObject(i);
					NearMeBean item = new NearMeBean();
					item.setId(jo.getInt("id"));
					item.setName(jo.getString("name"));
					item.setLogo(jo.getString("logo"));
					item.setAddress(jo.getString("address"));
					item.setAmounts(jo.getString("amounts"));
					item.setDistance(jo.getString("distance"));
					list.add(item);
				}
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Hiding the fragment stops location updates; showing it restarts them and reloads
			// from page 0.
			mLocationClient.stop();
		} else {
			showProgress();
			getlocation();
			page = 0;
			getLotLat(LOAD_DATA);
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		getLotLat(LOAD_MORE);
		// Completion is signalled as soon as the thread starts, not when data arrives.
		refreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 0;
		getLotLat(LOAD_REFUSH);
		refreshView.onHeaderRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
	}
}
