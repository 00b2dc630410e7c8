package pts.LianShang.qsyyw3322;

public class LogisticCitySelectActivity extends BaseActivity {
}
