/*
 * Lets the user pick a city from a two-level list read from a local database table and hands the
 * choice back to the calling activity as a result. onCreate wires the views and schedules CityTask
 * 350 ms later on a Timer thread. That task reads every top-level row, then each row's children,
 * into list_city, and posts a message so the handler on the main thread builds the adapter.
 * Tapping a row, the whole-area button or back ends the activity with a result, and the search
 * button scrolls to the first matching city once the list exists.
 */
package pts.LianShang.qsyyw3322;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.CityListAdapter;
import pts.LianShang.data.CityItemBean;
import pts.LianShang.database.CityDBAdapter;

public class CityListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final int MSG_ADDATA_CITYLIST = 1;

	/**
	 * Runs the one-off CityTask off the main thread, and is cancelled in onDestroy so a pending
	 * load does not start after the activity is gone.
	 */
	private Timer timer;

	private RelativeLayout relative_title;
	private ListView listView;
	private ImageView image_back;
	private Button btn_whole;
	private EditText edit_search;
	private LinearLayout btn_search;

	/**
	 * Opened on the timer thread by CityTask and closed only in onDestroy.
	 */
	private CityDBAdapter cityDBAdapter;

	private CityListAdapter cityListAdapter;
	/**
	 * Holds only second-level rows, each tagged with its parent's name. It is written on the timer
	 * thread and handed to the adapter after the handler message arrives, so it stays null until
	 * the load finishes.
	 */
	private List<CityItemBean> list_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);

		relative_title = (RelativeLayout) findViewById(R.id.relative_citylist_title);

		listView = (ListView) findViewById(R.id.listview_citylist);
		listView.setOnItemClickListener(this);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		edit_search = (EditText) findViewById(R.id.edit_search);
		btn_search = (LinearLayout) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		btn_whole = (Button) findViewById(R.id.btn_citylist_whole);
		btn_whole.setOnClickListener(this);

		// Called after relative_title and btn_search are assigned, since the override colours
		// both.
		themeChange();

		cityDBAdapter = new CityDBAdapter(this, "pts_lscy.db", "pts_city");

		timer = new Timer();
		// Delays the load by 350 ms, so the screen shows an empty list until the handler attaches
		// the adapter.
		timer.schedule(new CityTask(), 350);

	}

	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_search.setBackgroundColor(Color.parseColor(themeColor));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			// Result code 1 carries no Intent, so the caller gets no id or city.
			setResult(1);
			finish();
			break;
		case R.id.btn_search:
			// Search does nothing while the box is empty or until the load has produced both the
			// list and the adapter.
			if (cityListAdapter != null && !TextUtils.isEmpty(edit_search.getText().toString()) && list_city != null) {
				CityItemBean itemBean;
				for (int i = 0; i < list_city.size(); i++) {
					itemBean = list_city.get(i);
					// Matches by prefix from index 0: typing "Be" selects the first city whose
					// name starts with "Be". If none matches, the list does not move.
					if (itemBean.getCity().startsWith(edit_search.getText().toString(), 0)) {
						// Scrolls so that the matching row sits 40 pixels below the list's top
						// edge.
						listView.setSelectionFromTop(i, 40);
						break;
					}
				}
			}
			break;
		case R.id.btn_citylist_whole:
			Intent intent = new Intent();
			intent.putExtra("id", "-1");
			intent.putExtra("city", "全部");
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	private Handler cityHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ADDATA_CITYLIST:
				// Builds the adapter only once, so a repeated message does not replace it.
				if (cityListAdapter == null) {
					cityListAdapter = new CityListAdapter(CityListActivity.this, list_city);
					listView.setAdapter(cityListAdapter);
				}
				break;
			}
		}
	};

	/**
	 * Posts a message carrying only the what code to cityHandler. The handler was created as a
	 * field during activity construction, so the message runs on the main thread.
	 */
	private void sendHandlerMessage(int what) {
		Message msg = cityHandler.obtainMessage();
		msg.what = what;
		cityHandler.sendMessage(msg);
	}

	private class CityTask extends TimerTask {

		// Loads the top-level entries (parent id "0"), then the children of each one.
		@Override
		public void run() {
			if (cityDBAdapter != null) {
				Cursor cursor, pCursor;
				cityDBAdapter.open();
				// Parent id "0" selects the top-level rows, and columns 0, 1 and 2 are read as id,
				// tid and city name.
				pCursor = cityDBAdapter.select("0");
				if (pCursor != null) {
					CityItemBean cityItemBean;
					List<CityItemBean> pList = new ArrayList<CityItemBean>();
					while (pCursor.moveToNext()) {
						cityItemBean = new CityItemBean();
						cityItemBean.setId(pCursor.getString(0));
						cityItemBean.setTid(pCursor.getString(1));
						cityItemBean.setCity(pCursor.getString(2));
						Log.e("citylist", "parentcity----" + pCursor.getString(0) + "----" + pCursor.getString(1) + "----" + pCursor.getString(2));
						pList.add(cityItemBean);
					}
					// Parents are collected and their cursor is closed before the child queries
					// start, so only one cursor is open at a time.
					pCursor.close();
					// With no top-level rows, list_city stays null and no message is sent, which
					// leaves the list blank.
					if (pList.size() > 0) {
						list_city = new ArrayList<CityItemBean>();
						for (int i = 0; i < pList.size(); i++) {
							cityItemBean = pList.get(i);
							// Each parent's id is used as the key for its children, and the
							// parents themselves are never added to list_city.
							cursor = cityDBAdapter.select(cityItemBean.getId());
							if (cursor != null) {
								CityItemBean sCityItemBean;
								while (cursor.moveToNext()) {
									sCityItemBean = new CityItemBean();
									sCityItemBean.setId(cursor.getString(0));
									sCityItemBean.setTid(cursor.getString(1));
									sCityItemBean.setCity(cursor.getString(2));
									sCityItemBean.setParentCity(cityItemBean.getCity());
									list_city.add(sCityItemBean);
								}
								cursor.close();
							}
						}
						// Only a non-empty result reaches the handler.
						if (list_city != null && list_city.size() > 0)
							sendHandlerMessage(MSG_ADDATA_CITYLIST);
					}
				}
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		// Stops any pending CityTask; a task that is already running is not interrupted.
		timer.cancel();
		if (cityDBAdapter != null)
			cityDBAdapter.close();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (cityListAdapter != null) {
			// The clicked position indexes the adapter's rows, and that row's id and city name go
			// back as the result.
			CityItemBean cityItemBean = (CityItemBean) cityListAdapter.getItem(position);
			Intent intent = new Intent();
			intent.putExtra("id", cityItemBean.getId());
			intent.putExtra("city", cityItemBean.getCity());
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
}
