package pts.LianShang.qsyyw3322;

public class ServiceCenterActivity extends BaseActivity {
}
