package pts.LianShang.qsyyw3322;

import android.app.Activity;

public class MyOrderActivity extends BaseActivity {
	public static Activity intence;
}
