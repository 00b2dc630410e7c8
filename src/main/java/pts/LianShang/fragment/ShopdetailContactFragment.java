/*
 * Shows a shop's contact details (company name, contact person, two phone numbers, web address and
 * street address) from the host ShopDetailActivity's shopDetailBean, and turns taps on the rows
 * into actions. onActivityCreated looks up the rows, their dividers and their text views.
 * addDataContact then shows or hides each row depending on whether its field is empty, and stores
 * the address coordinates as tags on the address text view. onClick dials a number, opens the web
 * address, or passes the address to Location, which launches the Baidu Map app by intent URI or
 * falls back to noMap. noMap runs the static UILApplication coordinates through bd_decrypt into
 * the shared gg_lat and gg_lon fields, then opens web navigation from that point to the tagged
 * coordinates.
 */
package pts.LianShang.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

import pts.LianShang.control.CheckApkIsInstall;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.control.UILApplication;
import pts.LianShang.data.ShopDetailBean;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.ShopDetailActivity;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.utils.SystemUtils;

/**
 * 联系方式fragment
 * 
 */

public class ShopdetailContactFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Each contact field has a clickable row, a divider view that addDataContact hides and shows
	 * with it, and a text view holding its value; the company row has no divider toggled.
	 */
	private RelativeLayout relative_shopdetail_address;
	private View view_shopdetail_address;
	private TextView tv_address;

	private RelativeLayout relative_shopdetail_name;
	private View view_shopdetail_name;
	private TextView tv_uname;

	private RelativeLayout relative_shopdetail_phone;
	private View view_shopdetail_phone;
	private TextView tv_phone;

	private RelativeLayout relative_shopdetail_tel;
	private View view_shopdetail_tel;
	private TextView tv_tel;

	private RelativeLayout relative_shopdetail_web;
	private View view_shopdetail_web;
	private TextView tv_web;

	private RelativeLayout relative_shopdetail_company;
	private View view_shopdetail_qq;
	private TextView tv_company;

	private CheckApkIsInstall checkApkIsInstall;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the container argument is not used.
		View view = inflater.inflate(R.layout.subfragment_shopdetail_contact, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		checkApkIsInstall = new CheckApkIsInstall(getActivity());

		// Views are looked up here, after the view exists, so getView() is non-null. All six rows
		// use this fragment as their click listener, though onClick has cases only for phone, tel,
		// web and address.
		relative_shopdetail_address = (RelativeLayout) getView().findViewById(R.id.relative_shopdetail_address);
		relative_shopdetail_address.setOnClickListener(this);
		relative_shopdetail_phone = (RelativeLayout) getView().findViewById(R.id.relative_shopdetail_phone);
		relative_shopdetail_phone.setOnClickListener(this);
		relative_shopdetail_tel = (RelativeLayout) getView().findViewById(R.id.relative_shopdetail_tel);
		relative_shopdetail_tel.setOnClickListener(this);
		relative_shopdetail_web = (RelativeLayout) getView().findViewById(R.id.relative_shopdetail_web);
		relative_shopdetail_web.setOnClickListener(this);
		relative_shopdetail_company = (RelativeLayout) getView().findViewById(R.id.relative_shopdetail_company);
		relative_shopdetail_company.setOnClickListener(this);
		relative_shopdetail_name = (RelativeLayout) getView().findViewById(R.id.relative_shopdetail_name);
		relative_shopdetail_name.setOnClickListener(this);
		
		view_shopdetail_name=getView().findViewById(R.id.view_shopdetail_name);
		view_shopdetail_address=getView().findViewById(R.id.view_shopdetail_address);
		view_shopdetail_phone=getView().findViewById(R.id.view_shopdetail_phone);
		view_shopdetail_tel=getView().findViewById(R.id.view_shopdetail_tel);
		view_shopdetail_web=getView().findViewById(R.id.view_shopdetail_web);
		

		tv_company = (TextView) getView().findViewById(R.id.tv_shopdetail_company);
		tv_uname = (TextView) getView().findViewById(R.id.tv_shopdetail_name);
		tv_phone = (TextView) getView().findViewById(R.id.tv_shopdetail_phone);
		tv_tel = (TextView) getView().findViewById(R.id.tv_shopdetail_tel);
		tv_web = (TextView) getView().findViewById(R.id.tv_shopdetail_web);
		tv_address = (TextView) getView().findViewById(R.id.tv_shopdetail_address);

		// The cast requires the host activity to be a ShopDetailActivity; its shopDetailBean may
		// be null, which addDataContact treats as nothing to fill in.
		addDataContact(((ShopDetailActivity) getActivity()).shopDetailBean);
	}

	/**
	 * The method is called when the button or the information view is press
	 * down
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_shopdetail_phone:
			// Dials only when the trimmed text is non-empty. ACTION_DIAL opens the dialer with the
			// number filled in; it does not place the call.
			if (!TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
				Intent intent1 = new Intent();
				intent1.setAction(Intent.ACTION_DIAL);
				intent1.setData(Uri.parse("tel:" + tv_phone.getText().toString()));
				startActivity(intent1);
			}
			break;

		case R.id.relative_shopdetail_tel:
			if (!TextUtils.isEmpty(tv_tel.getText().toString().trim())) {
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_DIAL);
				intent2.setData(Uri.parse("tel:" + tv_tel.getText().toString()));
				startActivity(intent2);
			}
			break;

		case R.id.relative_shopdetail_web:
			// The trimmed text is checked before building the intent, so an empty or
			// whitespace-only value opens nothing.
			String url = tv_web.getText().toString().trim();
			if (!StringUtils.isEmpty(url)) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if (!url.startsWith("http")) {
						url = "http://" + tv_web.getText().toString().trim();
					}
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					// startActivity throws when no app can handle the view intent; here that ends
					// in a toast instead of a crash.
					ToastUtil.showToast("打开网页失败！", getActivity());
				}
			}
			break;

		case R.id.relative_shopdetail_address:
			String address = tv_address.getText().toString();

			Location(address);

			break;
		// Taps on the company and name rows land here and do nothing.
		default:
			break;
		}
	}

	/**
	 * Output of bd_decrypt, read by Location and noMap; both hold 0.0 until bd_decrypt first runs.
	 */
	private double gg_lat;
	private double gg_lon;

	/**
	 * Shifts the input by fixed offsets, turns the shifted point into a radius z and an angle
	 * theta, nudges each by a small sine or cosine term, then converts back. The result is written
	 * to gg_lon and gg_lat instead of being returned. For example, lat 0.006 and lon 0.0065 give x
	 * = y = 0, so z = 0 and both outputs are 0.
	 */
	public void bd_decrypt(double bd_lat, double bd_lon) {
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
		gg_lon = z * Math.cos(theta);
		gg_lat = z * Math.sin(theta);
	}


	private void Location(String address) {

		// These are whatever the last bd_decrypt call left, or 0.0 before the first call.
		String latt = String.valueOf(gg_lat);
		String lott = String.valueOf(gg_lon);

		String laot = latt + "," + lott;

		String url = "http://ditu.google.cn/maps?hl=zh&mrt=loc&q=" + laot + address;

		Log.i("url", url);

		// Chooses between the map app and web navigation based on whether SystemUtils.isHass
		// reports the Baidu Map package.
		boolean isHas = SystemUtils.isHass(getActivity(), "com.baidu.BaiduMap");
		if (isHas) {
			try {
				// Intent.getIntent parses the URI string into an Intent aimed at that package,
				// asking for a driving route with an empty origin and the URI-encoded address as
				// destination. A parse failure or a failed start shows the toast.
				Intent i1 = Intent.getIntent("intent://map/direction?" +
								"origin=&destination="+Uri.encode(address)+"&mode=driving&" +
								"region=&src=yourCompanyName|yourAppName#Intent;" +
								"scheme=bdapp;package=com.baidu.BaiduMap;end"); 

				startActivity(i1);
			} catch (Exception e) {
				ToastUtil.showToast("没有安装", getActivity());
			}
		} else {
			try {
				// Any exception from noMap, such as a failure to parse the coordinate tags, ends
				// in the failure toast.
				noMap();
			} catch (Exception e) {
				ToastUtil.showToast("打开地图失败！", getActivity());
			}
		}
	}
	
	
	public void noMap() {
		
		// bd_decrypt writes into the shared fields, so their values are copied into locals right
		// after the call.
		bd_decrypt(UILApplication.lat, UILApplication.lot);
		
		double mLat1 = gg_lat;
        double mLon1 = gg_lon;
        
        /*获取终点，经度及纬度*/
        double mLat2 = Double.parseDouble(tv_address.getTag(R.string.tag_locatY).toString());
        double mLon2 = Double.parseDouble(tv_address.getTag(R.string.tag_locatX).toString());
        LatLng pt1 = new LatLng(mLat1, mLon1);
        LatLng pt2 = new LatLng(mLat2, mLon2);
        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2);
        BaiduMapNavigation.openWebBaiduMapNavi(para, getActivity());
        return;

	}

	/**
	 * add contact information to the view from internet
	 */
	public void addDataContact(ShopDetailBean shopDetailBean) {
		// A null bean leaves every row as the layout defines it. For each field, a non-empty value
		// shows the row and its divider with the value. An empty value sets both to GONE, so they
		// take no space.
		if (shopDetailBean != null) {
			// ********************************************************************************公司名称
			if (!StringUtils.isEmpty(shopDetailBean.getName())) {
				relative_shopdetail_company.setVisibility(View.VISIBLE);
				tv_company.setText(shopDetailBean.getName());
			} else {
				relative_shopdetail_company.setVisibility(View.GONE);
			}
			// ************************************************************************************联系人
			if (!StringUtils.isEmpty(shopDetailBean.getUname())) {
				view_shopdetail_name.setVisibility(View.VISIBLE);
				relative_shopdetail_name.setVisibility(View.VISIBLE);
				tv_uname.setText(shopDetailBean.getUname());
			} else {
				view_shopdetail_name.setVisibility(View.GONE);
				relative_shopdetail_name.setVisibility(View.GONE);
			}
			// *****************************************************************************电话
			if (!StringUtils.isEmpty(shopDetailBean.getUtel())) {
				view_shopdetail_phone.setVisibility(View.VISIBLE);
				relative_shopdetail_phone.setVisibility(View.VISIBLE);
				tv_phone.setText(shopDetailBean.getUtel());
			} else {
				view_shopdetail_phone.setVisibility(View.GONE);
				relative_shopdetail_phone.setVisibility(View.GONE);
			}
			// **********************************************************************************移动电话
			if (!StringUtils.isEmpty(shopDetailBean.getTel())) {
				view_shopdetail_tel.setVisibility(View.VISIBLE);
				relative_shopdetail_tel.setVisibility(View.VISIBLE);
				tv_tel.setText(shopDetailBean.getTel());
			} else {
				view_shopdetail_tel.setVisibility(View.GONE);
				relative_shopdetail_tel.setVisibility(View.GONE);
			}
			// ******************************************************************************网址
			if (!StringUtils.isEmpty(shopDetailBean.getNet())) {
				view_shopdetail_web.setVisibility(View.VISIBLE);
				relative_shopdetail_web.setVisibility(View.VISIBLE);
				tv_web.setText(shopDetailBean.getNet());
			} else {
				view_shopdetail_web.setVisibility(View.GONE);
				relative_shopdetail_web.setVisibility(View.GONE);
			}
			// **************************************************************************地址
			if (!StringUtils.isEmpty(shopDetailBean.getAddress())) {
				view_shopdetail_address.setVisibility(View.VISIBLE);
				relative_shopdetail_address.setVisibility(View.VISIBLE);
				tv_address.setText(shopDetailBean.getAddress());
				
				// Coordinates are stored only as a pair: if either one is empty, both tags are set
				// to empty strings.
				if(!TextUtils.isEmpty(shopDetailBean.getLocation_x())&&!TextUtils.isEmpty(shopDetailBean.getLocation_y())){
					tv_address.setTag(R.string.tag_locatX, shopDetailBean.getLocation_x());
					tv_address.setTag(R.string.tag_locatY, shopDetailBean.getLocation_y());
				}else {
					tv_address.setTag(R.string.tag_locatX, "");
					tv_address.setTag(R.string.tag_locatY, "");
				}
				
			} else {
				view_shopdetail_address.setVisibility(View.GONE);
				relative_shopdetail_address.setVisibility(View.GONE);
			}
		}
	}

}
