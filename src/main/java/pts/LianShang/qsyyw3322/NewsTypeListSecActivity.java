package pts.LianShang.qsyyw3322;

public class NewsTypeListSecActivity extends BaseActivity {
}
