package pts.LianShang.qsyyw3322;

public class AboutUsActivity extends BaseActivity {
}
