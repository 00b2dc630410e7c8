package pts.LianShang.qsyyw3322;

import android.app.Activity;

public class OrderDetailActivity extends BaseActivity {
	public static Activity intence;
}
