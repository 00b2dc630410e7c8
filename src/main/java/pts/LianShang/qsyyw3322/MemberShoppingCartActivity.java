package pts.LianShang.qsyyw3322;

public class MemberShoppingCartActivity extends BaseActivity {
}
