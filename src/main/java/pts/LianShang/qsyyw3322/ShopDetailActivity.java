/*
 * Shows one shop's details, with a logo, a level badge, a name and three tabs (intro, products,
 * contact) that share one FrameLayout. initview picks the shop id and builds both POST bodies,
 * then a Timer thread runs ShopDetailTask to fetch the detail. The task hands results back to the
 * main thread through shopDetailHandler, and addDataShopdetail fills the header and opens the
 * intro tab. The collect button reuses ShopDetailTask on a fresh Timer, but only after a detail
 * has loaded. Fragments are created lazily and afterwards only shown or hidden, so each tab keeps
 * its state.
 */
package pts.LianShang.qsyyw3322;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcCollectBean;
import pts.LianShang.data.ShopDetailBean;
import pts.LianShang.fragment.ShopdetailContactFragment;
import pts.LianShang.fragment.ShopdetailIntroFragment;
import pts.LianShang.fragment.ShopdetailProductFragment;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.widget.PullToRefreshView;

/**
 * 商家详情，分为 3个Fragment：1. 图片+介绍；2. 商品；3. 联系方式
 */
public class ShopDetailActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private LinearLayout linear_btns; //标签 按钮
    private Button btn_intro, btn_product, btn_contact;
    private FrameLayout frameLayout;  //标签 对应Fragment
    private ImageView image_back; //返回上一页
    private ImageView image_logo;//  logo
    private TextView tv_shopname;// 商家名称
    private ImageView go_car;    // 进入购物车
    private Button btn_collect;// 商家收藏按钮
    private RelativeLayout relative_title; //标题栏布局
    private TextView tv_shop_detail_title;
    private ImageView image_level; // 会员等级
    private PullToRefreshView refreshView; // 下拉刷新自定义View

    /**
     * Does the blocking POST requests; it is called only from ShopDetailTask on the timer thread.
     */
    private MyHttp getDateFromHttp; //网络访问
    private SaveInfoService saveInfoService;  // 存储服务
    private ImageLoader imageLoader; // universal 图片加载器
    private DisplayImageOptions options_logo; //图片加载设置
    /**
     * Every instance shares the static displayedImages list, which onDestroy clears.
     */
    private AnimateFirstDisplayListener animateFirstDisplayListener = new AnimateFirstDisplayListener(); //图片加载监听器
    private ShopdetailIntroFragment introFragment; //商家介绍Fragment
    private ShopdetailProductFragment productFragment; //商家商品列表Fragment
    private ShopdetailContactFragment contactFragment; //商家联系方式Fragment
    private Timer timer;
    /**
     * Tab index, where 0 is intro, 1 is products and 2 is contact, as passed to showFragmentById.
     */
    private int current = 0;  // 当前标签序号
    private String postdata_shopdetail; //商家详情 请求参数
    private String postdata_collect; //收藏商家 请求参数
    /**
     * Assigned on the timer thread and read on the main thread after MSG_ADDATA_SHOPDETAIL. The
     * intro tab and the collect button both stay inert while it is null.
     */
    public ShopDetailBean shopDetailBean;//商家详情返回 JavaBean
    private PdcCollectBean shopCollectBean; //收藏商家返回 JavaBean

    private static final int MSG_PROGRESS_SHOW = 1;
    private static final int MSG_PROGRESS_DISMISS = 2;
    private static final int MSG_ADDATA_SHOPDETAIL = 3;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_shop_detail);
        initview();
    }

    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    private void initview() {


        getDateFromHttp = new MyHttp(this); //网络访问
        saveInfoService = new SaveInfoService(this);  // 存储服务
        //universal 图片加载器，并进行设置
        imageLoader = ImageLoader.getInstance();
        // Uses the default head picture as stub, empty-URI and failure image, and caches in memory
        // and on disc. RGB_565 halves the memory used by each bitmap compared with ARGB_8888.
        options_logo = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_head_pic)
                .showImageForEmptyUri(R.drawable.default_head_pic)
                .showImageOnFail(R.drawable.default_head_pic)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();


        relative_title = (RelativeLayout) findViewById(R.id.relative_shop_detail_title);
        tv_shop_detail_title = (TextView) findViewById(R.id.tv_shop_detail_title);
        linear_btns = (LinearLayout) findViewById(R.id.linear_shopdetail_btns);
        btn_intro = (Button) findViewById(R.id.btn_shopdetail_1);
        btn_intro.setOnClickListener(this);
        btn_product = (Button) findViewById(R.id.btn_shopdetail_2);
        btn_product.setOnClickListener(this);
        btn_contact = (Button) findViewById(R.id.btn_shopdetail_3);
        btn_contact.setOnClickListener(this);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        image_logo = (ImageView) findViewById(R.id.image_shopdetail_portrait);
        image_level = (ImageView) findViewById(R.id.image_shopdetail_level);
        tv_shopname = (TextView) findViewById(R.id.tv_shopdetail_id);
        go_car = (ImageView) findViewById(R.id.go_car);
        go_car.setOnClickListener(this);
        btn_collect = (Button) findViewById(R.id.btn_shop_detail_collect);
        btn_collect.setOnClickListener(this);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout_shop_detail);
        refreshView = (PullToRefreshView) findViewById(R.id.refreshview);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Must run after the findViewById calls above, because themeChange paints relative_title
        // and linear_btns.
        themeChange(); //标题换色

        //有的activity启动的时候，需要显示 标题，另一些 不需要显示
        String title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            tv_shop_detail_title.setText(title);
        }

        //商家ID 优先取存储的 "NearMe"，否则取 Intent 传入的 id
        String id = saveInfoService.getData("NearMe");
        // A non-empty stored "NearMe" id wins over the Intent extra. It is then reset to "", so
        // the next launch falls back to the Intent id.
        if (!StringUtils.isEmpty(id)) {
            postdata_shopdetail = "appkey=" + Interfaces.appKey + "&id=" + id;
            // The token is taken once here, and onClick rewrites it before collecting so that a
            // login made after opening this page is used.
            postdata_collect = "appkey=" + Interfaces.appKey + "&id=" + id + "&token=" + saveInfoService.getData("token") + "&type=add" + "&action=partner";
            saveInfoService.saveData("NearMe", "");
        } else {
            id = getIntent().getStringExtra("id"); //获取 商家ID.
            postdata_shopdetail = "appkey=" + Interfaces.appKey + "&id=" + id;
            postdata_collect = "appkey=" + Interfaces.appKey + "&id=" + getIntent().getStringExtra("id") + "&token=" + saveInfoService.getData("token") + "&type=add" + "&action=partner";
        }

        timer = new Timer();
        // Runs the detail request (type 1) on the Timer's own thread 350 ms after setup.
        timer.schedule(new ShopDetailTask(1), 350); // 延迟350ms
    }

    /**
     * 几种按钮监听事件
     * 1.按钮OnClick  切换标签
     * 2.收藏按钮 收藏 shop
     * 3.进入购物车
     * 4. actionbar 返回图片
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                // Both the Intent extra and the collect body embed this same id.
                this.finish();
                break;
            case R.id.go_car: //进入购物车
                String token1 = new SaveInfoService(this).getData("token");
                if (StringUtils.isEmpty(token1)) {
                    //如果用户没有登陆的话，跳转到登陆界面
                    forward(ActivityLogin.class);
                } else {
                    //如果用户已经登陆的话，进入购物车
                    forward(MemberShoppingCartActivity.class);
                }
                break;

            case R.id.btn_shop_detail_collect://收藏
                String token = saveInfoService.getData("token");
                if (!TextUtils.isEmpty(token)) {
                    // Replaces the first token value with the current one, for example
                    // "...&token=&type=add" becomes "...&token=abc&type=add".
                    postdata_collect = postdata_collect.replaceFirst("token=[^&]*", "token=" + token);
                    if (shopDetailBean != null) {
                        // Collecting is allowed only when the detail request succeeded, since a
                        // "returns" of "0" marks a failed reply.
                        if (!shopDetailBean.getReturns().equals("0")) {
                            timer = new Timer();
                            // A new Timer gives the collect request its own thread, and
                            // ShopDetailTask prepares a Looper on that thread.
                            timer.schedule(new ShopDetailTask(2), 0);
                        }
                    }
                } else {
                    ToastUtil.showToast("请用户先登录！", this);
                }
                break;
            case R.id.btn_shopdetail_1: //商家介绍
                current = 0;
                changeBtnState(v);
                showFragmentById(current);
                break;
            case R.id.btn_shopdetail_2: //商家Product
                current = 1;
                changeBtnState(v);
                showFragmentById(current);
                break;
            case R.id.btn_shopdetail_3://联系方式
                current = 2;
                changeBtnState(v);
                showFragmentById(current);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the fragment for tab id and hides the other two inside one transaction. A fragment is
     * added the first time its tab is chosen and only shown or hidden after that. For example,
     * choosing product and then intro hides productFragment and shows the existing introFragment
     * without recreating it.
     */
    public void showFragmentById(int id) {
        //创建一个事务
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        if (id == 0) {
            if (introFragment != null) {
                ft.show(introFragment);
            } else {
                Bundle bundle = new Bundle();
                // Without a loaded detail no intro fragment is created, so this tab stays empty
                // until addDataShopdetail calls here again.
                if (shopDetailBean != null) {
                    introFragment = new ShopdetailIntroFragment();

                    // getImg() needs at least two entries, and index 1 is used as the banner. An
                    // empty banner is replaced in the bean itself by "1".
                    if (TextUtils.isEmpty(shopDetailBean.getImg()[1])) {
                        shopDetailBean.getImg()[1] = "1";
                    }
                    bundle.putString("banner", shopDetailBean.getImg()[1]);
                    bundle.putString("content", shopDetailBean.getConcent());
                    introFragment.setArguments(bundle); //传递参数给Fragment1
                    ft.add(R.id.framelayout_shop_detail, introFragment);
                }
            }
        } else {
            if (introFragment != null) {
                ft.hide(introFragment);
            }
        }
        if (id == 1) {
            if (productFragment != null) {
                ft.show(productFragment);
            } else { //如果productFragment为空，则重新创建
                productFragment = new ShopdetailProductFragment();
                ft.add(R.id.framelayout_shop_detail, productFragment);
            }
        } else {
            if (productFragment != null) {
                ft.hide(productFragment);
            }

        }

        if (id == 2) {
            if (contactFragment != null) {
                ft.show(contactFragment);
            } else {
                contactFragment = new ShopdetailContactFragment();

                ft.add(R.id.framelayout_shop_detail, contactFragment);
            }
        } else {
            if (contactFragment != null) {
                ft.hide(contactFragment);
            }
        }
        // Allows the commit even after the state has been saved, because addDataShopdetail can
        // reach here from a handler message that arrives late.
        ft.commitAllowingStateLoss();
    }


    /**
     * 点击一个标签，切换另外两个标签的状态
     *
     * @param v
     */
    public void changeBtnState(View v) {

        // The selected button gets white text on the theme colour and the other buttons get the
        // reverse. Children that are not Buttons are skipped.
        for (int i = 0; i < linear_btns.getChildCount(); i++) {
            View view = linear_btns.getChildAt(i);
            if (view instanceof Button) {
                if (view.equals(v)) {
                    ((Button) view).setTextColor(Color.WHITE);
                    ((Button) view).setBackgroundColor(Color.parseColor(themeColor));
                } else {
                    ((Button) view).setTextColor(Color.parseColor(themeColor));
                    ((Button) view).setBackgroundColor(Color.WHITE);
                }
            }
        }

    }

    @Override
    public void themeChange() {
        super.themeChange();
        relative_title.setBackgroundColor(Color.parseColor(themeColor));
        linear_btns.setBackgroundColor(Color.parseColor(themeColor));
    }

    /**
     * Runs on the main thread via MSG_ADDATA_SHOPDETAIL once shopDetailBean is set. It fills the
     * header and then opens the intro tab, which is the first point where introFragment can be
     * built.
     */
    public void addDataShopdetail() {
        imageLoader.displayImage(shopDetailBean.getLogo(), image_logo, options_logo, animateFirstDisplayListener);
        if (!TextUtils.isEmpty(shopDetailBean.getLevel())) {
            // The level must be numeric text, or Integer.valueOf throws. 20 shows level_diamond,
            // 21 shows level_platinum, and 22 or any other number shows leve_gold. An empty level
            // leaves the badge unchanged.
            switch (Integer.valueOf(shopDetailBean.getLevel())) {
                case 20:
                    image_level.setImageDrawable(this.getResources().getDrawable(R.drawable.level_diamond));
                    break;

                case 21:
                    image_level.setImageDrawable(this.getResources().getDrawable(R.drawable.level_platinum));
                    break;
                case 22:
                    image_level.setImageDrawable(this.getResources().getDrawable(R.drawable.leve_gold));
                    break;
                default:
                    image_level.setImageDrawable(this.getResources().getDrawable(R.drawable.leve_gold));
                    break;
            }
        }
        tv_shopname.setText(shopDetailBean.getName());

        //切换到introFragment
        current = 0;
        changeBtnState(btn_intro);
        showFragmentById(current);

    }

    private void sendHandlerMessage(int MessageCode) {
        // shopDetailHandler was created on the main thread, so messages sent from the timer thread
        // are handled there.
        Message msg = shopDetailHandler.obtainMessage();
        msg.what = MessageCode;
        shopDetailHandler.sendMessage(msg);
    }


    // 在主线程中处理后台任务发来的消息
    private Handler shopDetailHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the activity is finishing are dropped, so no progress
            // dialog or fragment is touched after finish().
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_PROGRESS_SHOW:
                    showProgress(); //显示 进度条
                    break;
                case MSG_PROGRESS_DISMISS:
                    dismissProgress(); //隐藏 进度条
                    break;
                case MSG_ADDATA_SHOPDETAIL:
                    addDataShopdetail();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the Timer held last. Pending handler messages are removed so that none
        // reaches a destroyed activity.
        timer.cancel();
        shopDetailHandler.removeCallbacksAndMessages(null);
        if (animateFirstDisplayListener != null) {
            // Clears the static list so logos fade in again the next time this screen opens.
            AnimateFirstDisplayListener.displayedImages.clear();

        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The header spinner is closed at once. The product list reloads only while the products
        // tab is the visible one.
        refreshView.onHeaderRefreshComplete();
        if (productFragment != null) {
            if (productFragment.isVisible() == true) {
                productFragment.updataList();
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Loading more pages applies only to the visible products tab, and the footer spinner is
        // closed after the call either way.
        if (productFragment != null) {
            if (productFragment.isVisible() == true) {
                productFragment.addMore();
            }
        }
        refreshView.onFooterRefreshComplete();
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Fades the image in over 300 ms only the first time its URI is shown. Later
                // loads, such as from cache, appear at once.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 300);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Type 1 fetches the shop detail and type 2 adds the shop to favourites. Other values only
     * show the progress bar.
     */
    private class ShopDetailTask extends TimerTask {

        private int type;

        public ShopDetailTask(int type) {
            this.type = type;
        }

        public void run() {
            // Gives this timer thread a Looper, which Android requires of any thread that creates
            // a Handler or a Toast. Toasts are shown from this thread below.
            Looper.prepare();
            sendHandlerMessage(MSG_PROGRESS_SHOW);
            String response;
            switch (type) {
                case 1:
                    response = getDateFromHttp.obtainDataForPost(Interfaces.URL_SHOPDETAIL, postdata_shopdetail); //Http 请求
                    // The progress bar is dismissed whether or not the request returned anything.
                    sendHandlerMessage(MSG_PROGRESS_DISMISS);//隐藏进度条
                    if (!TextUtils.isEmpty(response)) {
                        //Parse the Json response
                        shopDetailBean = ParseData.parseShopDetail(response);
                        if (shopDetailBean != null) {
                            // A "returns" of "0" means the server refused, and its message is
                            // shown. Any other value triggers filling the page.
                            if (shopDetailBean.getReturns().equals("0")) {
                                ToastUtil.showToast(shopDetailBean.getMessage(), ShopDetailActivity.this);
                            } else {  //如果一切正常，加载商家详情
                                sendHandlerMessage(MSG_ADDATA_SHOPDETAIL);
                            }
                        }
                    }
                    break;

                case 2:
                    response = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCCOLLECT, postdata_collect);
                    sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    if (!TextUtils.isEmpty(response)) {

                        shopCollectBean = ParseData.parsePdcCollect(response);
                        if (shopCollectBean != null) {
                            if (shopCollectBean.getReturns().equals("0")) {
                                ToastUtil.showToast(shopCollectBean.getMessage(), ShopDetailActivity.this);
                            } else {
                                ToastUtil.showToast("收藏成功!", ShopDetailActivity.this);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // Requests a safe quit before loop(), so loop() delivers any messages already due on
            // this thread and then returns, which lets the thread end.
            Looper.myLooper().quitSafely();
            Looper.loop();

        }

    }
}
