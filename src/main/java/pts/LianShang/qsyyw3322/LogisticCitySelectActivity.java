/*
 * Walks the user down three region levels from the city database: each list shows the children of
 * the last pick, and the third pick returns the names and ids of all three levels with RESULT_OK.
 * The database is opened in onCreate and closed in onDestroy.
 */
package pts.LianShang.qsyyw3322;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pts.LianShang.database.CityDBAdapter;

/**
 * 选择所在地：依次点选省、市、区，选中区后返回
 */
public class LogisticCitySelectActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout linear_city;// 当前级别的地区列表
	private TextView tv_address;// 已选的地区
	private CityDBAdapter cityDBAdapter;
	private String[] names = { "", "", "" };// 省、市、区名称
	private String[] ids = { "", "", "" };// 省、市、区ID
	private int level = 0;// 0省 1市 2区

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_cityselect);
		linear_city = (LinearLayout) findViewById(R.id.linear_logistics_cityselect);
		tv_address = (TextView) findViewById(R.id.tv_logistics_cityselect_address);
		findViewById(R.id.btn_logistics_cityselect_cancle).setOnClickListener(this);
		cityDBAdapter = new CityDBAdapter(this, "pts_lscy.db", "pts_city");
		cityDBAdapter.open();
		showCities("0");
	}

	/**
	 * 列出上级id为tid的地区
	 */
	private void showCities(String tid) {
		linear_city.removeAllViews();
		Cursor cursor = cityDBAdapter.select(tid);
		// A parent with no children leaves the list empty, so only the cancel button can leave the
		// screen.
		while (cursor.moveToNext()) {
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_listview_cityselect, linear_city, false);
			row.setText(cursor.getString(2));
			row.setTag(cursor.getString(0));
			row.setOnClickListener(this);
			linear_city.addView(row);
		}
		cursor.close();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_logistics_cityselect_cancle) {
			// Leaves without setResult, so the caller gets RESULT_CANCELED and no data.
			finish();
			return;
		}
		names[level] = ((TextView) v).getText().toString();
		ids[level] = (String) v.getTag();
		tv_address.setText(names[0] + names[1] + names[2]);
		if (level < 2) {
			// Post-increment: the query uses the id just picked at this level, then level moves
			// on; picking a province at level 0 lists its cities and sets level to 1.
			showCities(ids[level++]);
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("sheng", names[0]);
		intent.putExtra("sheng_id", ids[0]);
		intent.putExtra("city", names[1]);
		intent.putExtra("city_id", ids[1]);
		intent.putExtra("area", names[2]);
		intent.putExtra("area_id", ids[2]);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cityDBAdapter.close();
	}
}
