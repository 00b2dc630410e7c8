/*
 * Hosts the app's five-slot bottom bar, drawn as two button rows with matching text, and swaps
 * content fragments as slots are tapped. Each slot's label and type come from the static list_btns
 * when it has an entry for that index, otherwise from the built-in names and TYPES. The labels
 * chosen for the type, shop and more slots are published in static fields for other screens.
 * Fragments are kept in the fragment manager with the type string as tag, so each is created once
 * and then shown or hidden. A single HomeTask fetches home data in the background and stores its
 * partner list statically.
 */
package pts.LianShang.qsyyw3322;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.ChangeButtonBackground;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.data.ButtonBean;
import pts.LianShang.data.HomeBean;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.OptionPartnerItemBean;
import pts.LianShang.fragment.HomeFragment;
import pts.LianShang.fragment.MemberFragment;
import pts.LianShang.fragment.MoreFragment;
import pts.LianShang.fragment.ReMaiFragment;
import pts.LianShang.fragment.ShopFragment;
import pts.LianShang.fragment.WodefujinFragment;
import pts.LianShang.fragment.ZuhechaxunFragment;

/**
 * 主界面：底部五个按钮的名称和类型来自config.txt
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final int MSG_HOME = 1;
	public static String home_title;
	public static ArrayList<ButtonBean> list_btns;
	public static String main_type, main_shop, tv_more_title;
	public static List<OptionPartnerItemBean> list_option_partner;
	/**
	 * These arrays are parallel by slot index: row-A id, row-B id and default label. TYPES gives
	 * the default type for the same slot.
	 */
	private static final int[] IDS_A = { R.id.btn_main_a1, R.id.btn_main_a2, R.id.btn_main_a3, R.id.btn_main_a4, R.id.btn_main_a5 };
	private static final int[] IDS_B = { R.id.btn_main_b1, R.id.btn_main_b2, R.id.btn_main_b3, R.id.btn_main_b4, R.id.btn_main_b5 };
	private static final int[] NAMES = { R.string.main_btns_1, R.string.main_btns_2, R.string.main_btns_3, R.string.main_btns_4, R.string.main_btns_5 };
	private static final String[] TYPES = { "home", "type", "shop", "member", "more" };
	private Button[] btns_a = new Button[5];
	private Button[] btns_b = new Button[5];
	private String[] types = new String[5];
	private ChangeButtonBackground changeButtonBackground;
	private Fragment current;
	private ShopFragment shopFragment;
	private MyHttp getDateFromHttp;
	private HomeBean homeBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		getDateFromHttp = new MyHttp(this);
		for (int i = 0; i < 5; i++) {
			btns_a[i] = (Button) findViewById(IDS_A[i]);
			btns_b[i] = (Button) findViewById(IDS_B[i]);
			btns_a[i].setOnClickListener(this);
			btns_b[i].setOnClickListener(this);
			String name = getResources().getString(NAMES[i]);
			types[i] = TYPES[i];
			// A shorter list leaves the remaining slots on their defaults. With three entries,
			// slots 3 and 4 keep "member" and "more".
			if (list_btns != null && i < list_btns.size()) {
				name = list_btns.get(i).getName();
				types[i] = list_btns.get(i).getType();
			}
			btns_a[i].setText(name);
			btns_b[i].setText(name);
			if (types[i].equals("type")) {
				main_type = name;
			} else if (types[i].equals("shop")) {
				main_shop = name;
			} else if (types[i].equals("more")) {
				tv_more_title = name;
			}
		}
		changeButtonBackground = new ChangeButtonBackground(btns_a, btns_b);
		new Timer().schedule(new HomeTask(), 0);
		// Selecting slot 0 shows its fragment right away. If that slot's type is "type", an
		// activity is launched instead.
		select(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < 5; i++) {
			// Both rows share the slot index, so a tap on either row selects the same slot.
			if (v.getId() == IDS_A[i] || v.getId() == IDS_B[i]) {
				select(i);
			}
		}
	}

	/**
	 * 按底部按钮的类型打开对应的界面
	 */
	private void select(int i) {
		String type = types[i];
		// The "type" slot opens a separate activity and returns before any transaction, leaving
		// the current fragment and the highlighted button unchanged.
		if (type.equals("type")) {
			forward(TypeActivity.class);
			return;
		}
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(type);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (fragment == null) {
			if (type.equals("home")) {
				fragment = new HomeFragment();
			} else if (type.equals("shop")) {
				fragment = shopFragment = new ShopFragment();
			} else if (type.equals("member")) {
				fragment = new MemberFragment();
			} else if (type.equals("more")) {
				fragment = new MoreFragment();
			} else if (type.equals("remai")) {
				fragment = new ReMaiFragment();
			} else if (type.equals("zuhechaxun")) {
				fragment = new ZuhechaxunFragment();
			} else if (type.equals("wodefujin")) {
				fragment = new WodefujinFragment();
			} else {
				return;
			}
			ft.add(R.id.framelayout_main_content, fragment, type);
		} else {
			ft.show(fragment);
		}
		// Only the previously shown fragment is hidden. Reselecting the current slot just shows it
		// again.
		if (current != null && current != fragment) {
			ft.hide(current);
		}
		ft.commit();
		current = fragment;
		changeButtonBackground.changeButtonBackground(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 301 carries a city name and id back to the shop fragment. That fragment
		// exists only once the shop slot has been opened.
		if (requestCode == 301 && resultCode == RESULT_OK && shopFragment != null) {
			shopFragment.updataCity(data.getStringExtra("city"), data.getStringExtra("id"));
		}
	}

	/**
	 * 获取首页更新内容（商家行业）
	 */
	private class HomeTask extends TimerTask {
		@Override
		public void run() {
			Looper.prepare();
			String result = getDateFromHttp.obtainDataForPost(Interfaces.URL_HOME,
					"appkey=" + Interfaces.appKey + "&time=0");
			// Nothing is sent to the handler when the reply is empty, so list_option_partner keeps
			// its earlier value.
			if (!TextUtils.isEmpty(result)) {
				homeBean = ParseData.parseHome(result);
				homeHandler.sendEmptyMessage(MSG_HOME);
			}
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}

	private Handler homeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only a returns value of "1" replaces the static partner list.
			if (msg.what == MSG_HOME && "1".equals(homeBean.getReturns())) {
				list_option_partner = homeBean.getList_option_partner();
			}
		}
	};
}
