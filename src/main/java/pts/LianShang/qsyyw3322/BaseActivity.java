package pts.LianShang.qsyyw3322;

/**
 * 普通界面的基类，进度框和跳转沿用BaseFragmentActivity
 */
public class BaseActivity extends BaseFragmentActivity {
}
