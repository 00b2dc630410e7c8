package pts.LianShang.qsyyw3322;

public class SearchActivity extends BaseActivity {
}
