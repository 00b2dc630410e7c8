/*
 * Shows the member area as two stacked panels inside one FrameLayout: a login prompt when no token
 * is saved, and a content panel with portrait, name fields and a list of member screens when one
 * is. refresh reads the saved token on every resume and each time the fragment is shown again,
 * then swaps panel visibility. When logged in, it starts a timer task that requests user info off
 * the main thread. The parsed reply comes back through memberHandler, which fills the panel or
 * shows the server message.
 */
package pts.LianShang.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.MemberContentListAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.UserInfoBean;
import pts.LianShang.qsyyw3322.ActivityLogin;
import pts.LianShang.qsyyw3322.LogisticsManagerActivity;
import pts.LianShang.qsyyw3322.MemberShoppingCartActivity;
import pts.LianShang.qsyyw3322.MyOrderActivity;
import pts.LianShang.qsyyw3322.ProductCollectActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.ShopCollectActivity;

/**
 * 会员中心：未登录时提供登录；登录后显示头像、用户名、公司名和会员功能列表，可退出登录
 */
public class MemberFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int MSG_USERINFO = 1;
	// 列表各行打开的界面，顺序同array_member_content_title
	private static final Class<?>[] SCREENS = { MyOrderActivity.class, MemberShoppingCartActivity.class,
			LogisticsManagerActivity.class, ProductCollectActivity.class, ShopCollectActivity.class };
	private View view_content, relative_title, linear_login, btn_login;
	private ImageView image_portrait;
	private TextView tv_id, tv_company;
	private MyHttp getDateFromHttp;
	private SaveInfoService saveInfoService;
	private String token;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_member, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getDateFromHttp = new MyHttp(getActivity());
		saveInfoService = new SaveInfoService(getActivity());
		FrameLayout framelayout = (FrameLayout) getView().findViewById(R.id.framelayout_member);
		// The login panel is taken as the first child, so it must stay first in
		// framelayout_member. The content panel is added after it and therefore draws on top.
		linear_login = framelayout.getChildAt(0);
		btn_login = getView().findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		// Inflating with the FrameLayout as parent but without attaching gives the panel that
		// parent's layout params before addView places it.
		view_content = LayoutInflater.from(getActivity()).inflate(R.layout.subfragment_member_content, framelayout, false);
		framelayout.addView(view_content);
		relative_title = view_content.findViewById(R.id.relative_content_title);
		view_content.findViewById(R.id.btn_exit).setOnClickListener(this);
		image_portrait = (ImageView) view_content.findViewById(R.id.image_member_content_portrait);
		tv_id = (TextView) view_content.findViewById(R.id.tv_member_content_id);
		tv_company = (TextView) view_content.findViewById(R.id.tv_member_content_companyname);
		ListView listView = (ListView) view_content.findViewById(R.id.listview_member_content);
		listView.setAdapter(new MemberContentListAdapter(getActivity()));
		listView.setOnItemClickListener(this);
		// This must run after relative_title and btn_login are assigned, because themeChange
		// colours both.
		themeChange();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here picks up a token saved by ActivityLogin when the user returns from it.
		refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refresh();
		}
	}

	/**
	 * 按是否已登录显示登录入口或会员信息，已登录时获取用户信息
	 */
	private void refresh() {
		// The token is re-read on each refresh; null or empty means logged out, which hides the
		// content panel and shows the login one.
		token = saveInfoService.getData(SaveInfoService.KEY_TOKEN);
		boolean login = !TextUtils.isEmpty(token);
		view_content.setVisibility(login ? View.VISIBLE : View.GONE);
		linear_login.setVisibility(login ? View.GONE : View.VISIBLE);
		if (login) {
			// Each refresh starts a fresh Timer thread, so the request runs off the main thread
			// and reports back through memberHandler.
			new Timer().schedule(new UserInfoTask(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			forward(ActivityLogin.class);
			break;
		case R.id.btn_exit:// 退出登录
			// Clearing the token and refreshing at once switches straight back to the login panel.
			saveInfoService.clean(SaveInfoService.KEY_TOKEN);
			refresh();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows map to screens by position alone, so the list adapter must not offer more rows than
		// SCREENS holds or list them in a different order.
		forward(SCREENS[position]);
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_login.setBackgroundColor(Color.parseColor(themeColor));
	}

	private class UserInfoTask extends TimerTask {
		@Override
		public void run() {
			// Preparing a Looper gives this timer thread a message queue. Calling quitSafely
			// before loop makes loop handle anything already due and then return, so the thread
			// can end.
			Looper.prepare();
			String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_USERINFO,
					"appkey=" + Interfaces.appKey + "&token=" + token);
			// The parsed bean may be null when the request or parsing fails; handleMessage ignores
			// that case.
			Message msg = memberHandler.obtainMessage(MSG_USERINFO, ParseData.parseUserInfo(result));
			memberHandler.sendMessage(msg);
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	/**
	 * Built with the fragment, this Handler binds to the creating thread's Looper, so
	 * handleMessage runs there and can touch the views.
	 */
	private Handler memberHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UserInfoBean userInfoBean = (UserInfoBean) msg.obj;
			if (userInfoBean == null) {
				return;
			}
			// Only "1" counts as success. Any other status leaves the fields as they were and
			// shows the message if one came back.
			if ("1".equals(userInfoBean.getReturns())) {
				tv_id.setText(userInfoBean.getName());
				tv_company.setText(userInfoBean.getUname());
				ImageLoader.getInstance().displayImage(userInfoBean.getPhoto(), image_portrait);
			} else if (!TextUtils.isEmpty(userInfoBean.getMmessage())) {
				ToastUtil.showToast(userInfoBean.getMmessage(), getActivity());
			}
		}
	};
}
