/*
 * Shows a product's title and HTML detail, both passed in the launching intent, in a themed screen
 * whose only click target closes it.
 */
package pts.LianShang.qsyyw3322;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 商品图文详情：显示商品详情中的concent(HTML)
 */
public class ProdetailDetailActivity extends BaseActivity implements View.OnClickListener {
	public static Activity intence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prodetail_detail);
		intence = this;
		findViewById(R.id.image_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_prodetail_detail_1)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webview_prodetail_detail);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// With a null base URL, relative links and image paths in the HTML do not resolve against
		// any site.
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("concent"), "text/html", "utf-8", null);
		// Must follow setContentView, since it looks up the title bar view.
		themeChange();
	}

	@Override
	public void themeChange() {
		super.themeChange();
		findViewById(R.id.relative_prodetail_detail_title).setBackgroundColor(Color.parseColor(themeColor));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
