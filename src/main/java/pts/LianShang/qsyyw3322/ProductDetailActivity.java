package pts.LianShang.qsyyw3322;

public class ProductDetailActivity extends BaseActivity {
}
