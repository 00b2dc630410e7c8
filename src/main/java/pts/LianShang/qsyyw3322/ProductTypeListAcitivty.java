/*
 * Shows a list of subcategories received as the "subtypelist" parcelable extra, under a themed
 * title bar. Tapping a row that reports a positive child count opens another copy of this screen
 * with that row's own child list. Tapping any other row opens ProductListActivity for that
 * category's id and name. This lets the category tree be walked down one screen per level.
 */
package pts.LianShang.qsyyw3322;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

import pts.LianShang.adapter.TypeListAdapter;
import pts.LianShang.data.PdcTypeItemBean;

/**
 * 商品分类里面的子分类列表页面
 */
public class ProductTypeListAcitivty extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private final static String TAG = "ProductTypeListAcitivty";
	private RelativeLayout relative_type_title;
	private TextView tv_title;
	private ImageView image_back;
	private ListView listView;
	private TypeListAdapter typeListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_type);
		// The title bar is looked up before themeChange runs, because themeChange colours it.
		relative_type_title=(RelativeLayout) findViewById(R.id.relative_type_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		tv_title = (TextView) findViewById(R.id.tv_product_type_title);
		
		listView = (ListView) findViewById(R.id.listview_type);
		image_back.setOnClickListener(this);

		// 获取到传递过来的参数
		Intent intent = getIntent();
		ArrayList<PdcTypeItemBean> list = intent
				.getParcelableArrayListExtra("subtypelist");
		String title = intent.getStringExtra("title");
		tv_title.setText(title);
		
		// Applies themeColor to the title bar and must run after relative_type_title is assigned.
		themeChange();
		
		// The adapter gets the list exactly as it came from the intent.
		typeListAdapter = new TypeListAdapter(this, list);
		listView.setAdapter(typeListAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_type_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (typeListAdapter != null) {
			PdcTypeItemBean pdcTypeItemBean = (PdcTypeItemBean) typeListAdapter
					.getItem(arg2);
			// getNum must parse as an integer; a count of 0 or less marks a leaf category that
			// shows products instead of children.
			if (Integer.valueOf(pdcTypeItemBean.getNum()) > 0){
				Intent intent = new Intent(this, ProductTypeListAcitivty.class);
				ArrayList<PdcTypeItemBean> list = pdcTypeItemBean.getList();
				// The child list travels as a parcelable extra, so each level of the tree is
				// rebuilt from the intent of its own screen.
				intent.putParcelableArrayListExtra("subtypelist", list);
				intent.putExtra("title", pdcTypeItemBean.getName());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, ProductListActivity.class);
				intent.putExtra("title", pdcTypeItemBean.getName());
				intent.putExtra("id", pdcTypeItemBean.getId());
				startActivity(intent);
			}
		}

	}

}
