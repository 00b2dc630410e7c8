package pts.LianShang.qsyyw3322;

import android.app.Activity;

public class BuyActivity extends BaseActivity {
	public static Activity intence;
}
