/*
 * Reuses AboutUsActivity, passing this screen's layout, title bar and WebView ids and the key "3".
 */
package pts.LianShang.qsyyw3322;

/**
 * 客服中心：pweb.php的页面(id为3)
 */
public class ServiceCenterActivity extends AboutUsActivity {
	public ServiceCenterActivity() {
		super(R.layout.activity_servicecenter, R.id.relative_servicecenter_title, R.id.webview_servicecenter, "3");
	}
}
