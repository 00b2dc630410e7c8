package pts.LianShang.qsyyw3322;

public class ActivityLogin extends BaseActivity {
}
