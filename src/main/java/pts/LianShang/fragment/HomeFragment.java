/*
 * Builds the shop app's home screen. One POST to the home endpoint returns a single JSON string,
 * and its sections fill a top ad carousel, two smaller banner carousels, a button grid, four promo
 * tiles with small image pagers and two product grids. HomeTask loads on a fresh Timer thread at
 * create time and on pull-to-refresh, then posts the raw body as message 17 to handler, which
 * parses and binds everything on the main thread; homeHandler shows or hides progress and opens
 * follow-up screens. Tapping a product in the first grid starts ProductTask, which looks up that
 * type's sub-categories and, through homeHandler, opens either the category list or the product
 * list. Each carousel has a PosterControl that is stopped and replaced whenever the carousel is
 * rebuilt. FixedScroller, injected by reflection, fixes page-change animation at 450 ms.
 */
package pts.LianShang.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.HTTP.AdverTiseBean;
import pts.LianShang.HTTP.GoodsImagBean;
import pts.LianShang.HTTP.JsonPara;
import pts.LianShang.HTTP.NewOptionBean;
import pts.LianShang.adapter.HomeActivityPageAdapter;
import pts.LianShang.adapter.HomeBtnGridViewAdapter;
import pts.LianShang.adapter.HomeGridViewAdapter;
import pts.LianShang.adapter.HomeGridViewAdapter2;
import pts.LianShang.adapter.PosterAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.PosterControl;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcTypeItemBean;
import pts.LianShang.qsyyw3322.ActivitySortSecond;
import pts.LianShang.qsyyw3322.NewsTypeListSecActivity;
import pts.LianShang.qsyyw3322.ProductDetailActivity;
import pts.LianShang.qsyyw3322.ProductListActivity;
import pts.LianShang.qsyyw3322.ProductTypeListAcitivty;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.SearchActivity;
import pts.LianShang.qsyyw3322.ShopDetailActivity;
import pts.LianShang.utils.StringUtils;
import pts.LianShang.widget.ChildViewPager;
import pts.LianShang.widget.MyGridView;
import pts.LianShang.widget.PullToRefreshView;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener {
    public static final int MSG_LOOPPLAYBACK = 101;// 轮播
    public static final int MSG_PROMOTIONPLAYBACK = 102;// 限时促销轮播

    /**
     * These two go to homeHandler; the dismiss case also closes the pull-to-refresh header, but
     * only while flag is 2.
     */
    private static final int MSG_PROGRESS_SHOW = 1;//等待进程显示提示消息
    private static final int MSG_PROGRESS_DISMISS = 2;//等待进程隐藏，数据获取到

    // 多级联动，加载分类列表
    private static final int MSG_ADDDATA_TYPELIST = 7;//查询首页分类列表信息
    /**
     * ProductTask sends this as its fallback when the sub-category request returns nothing or an
     * empty list, and it opens ProductListActivity instead of the category screen.
     */
    private static final int MSG_PRODUCT_LSIT = 8;//数据加载失败，进行商品列表加载

    /**
     * There is one controller per carousel. Every add method stops the old controller with
     * setThreadStop before assigning a new one, so the previous controller is halted before it is
     * dropped.
     */
    private PosterControl posterControl;// 热门活动轮播控制器
    /**
     * posterControl1 to posterControl4 belong to addImgV1 to addImgV4, one per promo tile pager.
     */
    private PosterControl posterControl1;
    private PosterControl posterControl2;
    private PosterControl posterControl3;
    private PosterControl posterControl4;
    private PosterControl posterControlBanner1;//幻灯片滚动控制器
    private PosterControl posterControlBanner2;//幻灯片滚动控制器
    /**
     * addPoster fills viewpager_advertise; addBanner1 and addBanner2 fill viewpager_home1 and
     * viewpager_home2.
     */
    private ViewPager viewpager_advertise;
    private ViewPager viewpager_home1;
    private ViewPager viewpager_home2;
    /**
     * Each indicator row is cleared at the start of every rebuild of its carousel.
     */
    private LinearLayout linear_pointers;//广告轮播图片指示符
    private LinearLayout viewpager_home1_linea;//广告轮播图片指示符
    private LinearLayout viewpager_home2_linea;//广告轮播图片指示符
    private MyGridView home_btn_gridview;//首页按钮
    /**
     * Tapping linea1 to linea4 opens ShopDetailActivity for the first entry of goods1_list to
     * goods4_list.
     */
    private LinearLayout linea1, linea2, linea3, linea4;//营销图片
    private TextView home_name1, home_name2, home_name3, home_name4, home_banner1, home_banner2, home_banner3, home_banner4;//营销图片标题
    private ChildViewPager home_viewpager_imag1, home_viewpager_imag2, home_viewpager_imag3, home_viewpager_imag4;//营销图片viewpage
    private PullToRefreshView refreshView;//下拉刷新

    private HomeBtnGridViewAdapter btnAdapter;//按钮Adapter

    /**
     * Both lists are replaced wholesale on each successful load. newOptionList must stay aligned
     * with the button grid, because onItemClick indexes it by tap position.
     */
    private List<AdverTiseBean> adverTiseList = null;//热门活动列表
    private List<NewOptionBean> newOptionList = null;//首页按钮列表

    /**
     * The keys are the section names "goods1" to "goods4"; the handler ignores any other key.
     */
    private Map<String, List<GoodsImagBean>> goods_list = null;//营销图片列表
    /**
     * Only the keys "banner1" and "banner2" are read by the handler.
     */
    private Map<String, List<AdverTiseBean>> banners_list = null;//轮播广告列表

    /**
     * These are set from goods_list on load and read by onClick. Every element is drawn, but only
     * element 0's id is used for navigation.
     */
    private List<GoodsImagBean> goods1_list = null;//营销图片列表1
    private List<GoodsImagBean> goods2_list = null;//营销图片列表2
    private List<GoodsImagBean> goods3_list = null;//营销图片列表3
    private List<GoodsImagBean> goods4_list = null;//营销图片列表4

    private MyGridView product_gridView;//网格
    private HomeGridViewAdapter adapter = null;

    /**
     * product_list backs product_gridView, and its positions are used directly to pick the tapped
     * item's title and id.
     */
    private List<GoodsImagBean> product_list = null;//猜你喜欢列表
    /**
     * onItemClick writes title and ids before ProductTask starts; homeHandler's MSG_PRODUCT_LSIT
     * case reads them later to open the product list.
     */
    private String title = null;
    private String ids = null;

    private MyGridView product_gridView_tuijian;//网格
    private HomeGridViewAdapter2 adapter2 = null;

    /**
     * product_list_tui backs product_gridView_tuijian and is indexed by tap position.
     */
    private List<GoodsImagBean> product_list_tui = null;//推荐商品列表

    private TextView today_shop, product_sort, product_tui;
    private LinearLayout home_search;
    private DisplayMetrics displayMetrics;

    /**
     * getDateFromHttp is created once in onCreateView and used by ProductTask; HomeTask builds its
     * own MyHttp on each run.
     */
    private MyHttp getDateFromHttp;
    private Bundle bundle = null;
    private Intent intent = null;
    /**
     * A new Timer is created for each load or category lookup, so each task runs on its own
     * thread; this field only keeps the latest one.
     */
    private Timer timer;
    private ImageLoader imageLoader;

    /**
     * Only MSG_PROGRESS_DISMISS reads this flag; the success path (message 17) ends the refresh
     * whatever its value.
     */
    private int flag = 1;// 1标识进入时加载，2标识下拉刷新加载
    /**
     * Holds displayMetrics.widthPixels, the screen width in pixels, which the banner height
     * formulas use.
     */
    private int dpwidth;

    /**
     * ProductTask writes this on its timer thread, and homeHandler reads it on the main thread
     * after the posted message arrives.
     */
    private ArrayList<PdcTypeItemBean> list_pdcTypeItemBeans;

    /**
     * homeHandler uses the no-argument constructor, so it is bound to the Looper of the thread
     * that constructs the fragment. Timer threads reach it through sendHandlerMessage for progress
     * and navigation messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler homeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_SHOW:
                    showProgress();
                    break;
                case MSG_PROGRESS_DISMISS:
                    dismissProgress();
                    // A first load keeps flag at 1, so only a pull-to-refresh header is closed
                    // here.
                    if (flag == 2) {
                        refreshView.onHeaderRefreshComplete();
                    }
                    break;
                case MSG_ADDDATA_TYPELIST:
                    dismissProgress();
                    // Opens the sub-category screen with the list ProductTask just parsed, under
                    // the fixed title "分类".
                    bundle = new Bundle();
                    bundle.putParcelableArrayList("subtypelist", list_pdcTypeItemBeans);
                    bundle.putString("title", "分类");
                    forward(ProductTypeListAcitivty.class, bundle);
                    break;
                case MSG_PRODUCT_LSIT:
                    dismissProgress();
                    // This is the fallback: it forwards the tapped item's id and title, and
                    // subtypelist carries whatever list_pdcTypeItemBeans currently holds.
                    bundle = new Bundle();
                    bundle.putParcelableArrayList("subtypelist", list_pdcTypeItemBeans);
                    bundle.putString("id", ids);
                    bundle.putString("title", title);
                    forward(ProductListActivity.class, bundle);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent; the returned view becomes the fragment's root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.homefragmennew, null);
        imageLoader = ImageLoader.getInstance();
        getDateFromHttp = new MyHttp(getActivity());
        displayMetrics = new DisplayMetrics();
        // The screen width is read before any loading, because the banner heights are computed
        // from dpwidth.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        dpwidth = displayMetrics.widthPixels;

        // intview must run before themeChange, which colours the views it looks up.
        intview(view);
        themeChange();
        // Progress shows at once; the request starts 200 ms later on the timer thread, and either
        // MSG_PROGRESS_DISMISS or message 17 hides it again.
        sendHandlerMessage(MSG_PROGRESS_SHOW);
        flag = 1;
        timer = new Timer();
        timer.schedule(new HomeTask(), 200);
        return view;
    }

    /**
     * Clears every pending message and callback on handler, which drops a home response that has
     * arrived but not yet been bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Looks up all views, wires their click listeners to this fragment and swaps each of the six
     * pagers' scrollers for a FixedScroller. Pull-up loading is disabled, so only the header pull
     * triggers onHeaderRefresh.
     */
    private void intview(View view) {
        refreshView = (PullToRefreshView) view.findViewById(R.id.refreshview);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setEnablePullLoadMoreDataStatus(false);

        product_gridView = (MyGridView) view.findViewById(R.id.home_product);
        product_gridView.setOnItemClickListener(this);

        product_gridView_tuijian = (MyGridView) view.findViewById(R.id.home_product_tuijian);
        product_gridView_tuijian.setOnItemClickListener(this);

        home_btn_gridview = (MyGridView) view.findViewById(R.id.home_btn_gridview);
        home_btn_gridview.setOnItemClickListener(this);

        today_shop = (TextView) view.findViewById(R.id.today_shop);
        product_sort = (TextView) view.findViewById(R.id.product_sort);
        product_tui = (TextView) view.findViewById(R.id.product_tui);

        home_search = (LinearLayout) view.findViewById(R.id.home_search);
        home_search.setOnClickListener(this);

        linea1 = (LinearLayout) view.findViewById(R.id.linea1);
        linea1.setOnClickListener(this);
        linea2 = (LinearLayout) view.findViewById(R.id.linea2);
        linea2.setOnClickListener(this);
        linea3 = (LinearLayout) view.findViewById(R.id.linea3);
        linea3.setOnClickListener(this);
        linea4 = (LinearLayout) view.findViewById(R.id.linea4);
        linea4.setOnClickListener(this);

        home_name1 = (TextView) view.findViewById(R.id.home_name1);
        home_banner1 = (TextView) view.findViewById(R.id.home_banner1);
        home_name2 = (TextView) view.findViewById(R.id.home_name2);
        home_banner2 = (TextView) view.findViewById(R.id.home_banner2);
        home_name3 = (TextView) view.findViewById(R.id.home_name3);
        home_banner3 = (TextView) view.findViewById(R.id.home_banner3);
        home_name4 = (TextView) view.findViewById(R.id.home_name4);
        home_banner4 = (TextView) view.findViewById(R.id.home_banner4);

        // 营销图片
        home_viewpager_imag1 = (ChildViewPager) view.findViewById(R.id.home_viewpager_imag1);
        // Replaces ViewPager's private mScroller field by reflection, so page changes animate over
        // FixedScroller's fixed 450 ms with an accelerate-decelerate curve. If the field cannot be
        // found or set, the exception is swallowed and the pager keeps its own scroller. The same
        // block repeats for each pager below.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(home_viewpager_imag1.getContext(), sInterpolator);
            mScroller.set(home_viewpager_imag1, scroller);
        } catch (Exception e) {
        }

        home_viewpager_imag2 = (ChildViewPager) view.findViewById(R.id.home_viewpager_imag2);
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(home_viewpager_imag2.getContext(), sInterpolator);
            mScroller.set(home_viewpager_imag2, scroller);
        } catch (Exception e) {
        }

        home_viewpager_imag3 = (ChildViewPager) view.findViewById(R.id.home_viewpager_imag3);
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(home_viewpager_imag3.getContext(), sInterpolator);
            mScroller.set(home_viewpager_imag3, scroller);
        } catch (Exception e) {
        }

        home_viewpager_imag4 = (ChildViewPager) view.findViewById(R.id.home_viewpager_imag4);
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(home_viewpager_imag4.getContext(), sInterpolator);
            mScroller.set(home_viewpager_imag4, scroller);
        } catch (Exception e) {
        }

        // 首页轮播
        viewpager_advertise = (ViewPager) view.findViewById(R.id.viewpager_advertise);
        linear_pointers = (LinearLayout) view.findViewById(R.id.linearlayout_pointers);
        // Applies the same scroller swap to the top carousel, so it pages at the same 450 ms speed
        // as the promo pagers.
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(viewpager_advertise.getContext(), sInterpolator);
            mScroller.set(viewpager_advertise, scroller);
        } catch (Exception e) {
        }

        viewpager_home1 = (ViewPager) view.findViewById(R.id.viewpager_home1);
        viewpager_home1_linea = (LinearLayout) view.findViewById(R.id.viewpager_home1_linea);
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(viewpager_home1.getContext(), sInterpolator);
            mScroller.set(viewpager_home1, scroller);
        } catch (Exception e) {
        }

        viewpager_home2 = (ViewPager) view.findViewById(R.id.viewpager_home2);
        viewpager_home2_linea = (LinearLayout) view.findViewById(R.id.viewpager_home2_linea);
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator sInterpolator = new AccelerateDecelerateInterpolator();
            FixedScroller scroller = new FixedScroller(viewpager_home2.getContext(), sInterpolator);
            mScroller.set(viewpager_home2, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Calls the base first, then tints three section titles and the search bar with themeColor
     * from BaseFragment. themeColor must be a string Color.parseColor accepts, such as #RRGGBB, or
     * parseColor throws IllegalArgumentException.
     */
    @Override
    public void themeChange() {
        super.themeChange();
        today_shop.setTextColor(Color.parseColor(themeColor));
        product_sort.setTextColor(Color.parseColor(themeColor));
        product_tui.setTextColor(Color.parseColor(themeColor));
        home_search.setBackgroundColor(Color.parseColor(themeColor));
    }

    /**
     * Dispatches by view identity. The search bar opens SearchActivity with type 0, and each promo
     * tile opens ShopDetailActivity for its list's first entry.
     */
    @Override
    public void onClick(View v) {

        if (v == home_search) {// 产品搜索
            intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("type", 0);
            getActivity().startActivity(intent);
        }

        if (v == linea1) {// 营销图片1跳转
            // A tile click does nothing until a load has filled its list and the first entry has a
            // non-empty id.
            if (this.goods1_list != null && !this.goods1_list.isEmpty()
                    && !TextUtils.isEmpty((this.goods1_list.get(0).getId()))) {
                intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra("id", this.goods1_list.get(0).getId());
                getActivity().startActivity(intent);
            }
        } else if (v == linea2) {// 营销图片2跳转
            if (this.goods2_list != null && !this.goods2_list.isEmpty()
                    && !TextUtils.isEmpty((this.goods2_list.get(0).getId()))) {
                intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra("id", this.goods2_list.get(0).getId());
                getActivity().startActivity(intent);
            }
        } else if (v == linea3) {// 营销图片3跳转
            if (this.goods3_list != null && !this.goods3_list.isEmpty()
                    && !TextUtils.isEmpty((this.goods3_list.get(0).getId()))) {
                intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra("id", this.goods3_list.get(0).getId());
                getActivity().startActivity(intent);
            }
        } else if (v == linea4) {// 营销图片4跳转
            if (this.goods4_list != null && !this.goods4_list.isEmpty()
                    && !TextUtils.isEmpty((this.goods4_list.get(0).getId()))) {
                intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra("id", this.goods4_list.get(0).getId());
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Three grids share this listener and are told apart by the AdapterView reference.
     */
    @Override
    public void onItemClick(AdapterView<?> v, View view, int position, long id) {
        if (v == home_btn_gridview) {
            // Position 3 of the button grid is a fixed exception that opens ActivitySortSecond
            // without reading newOptionList. Every other position reads the button at that index;
            // tapping position 1, for example, forwards newOptionList.get(1)'s id and title to
            // NewsTypeListSecActivity.
            if (position == 3) {
                forward(ActivitySortSecond.class);
            } else {
                bundle = new Bundle();
                bundle.putString("id", newOptionList.get(position).getId());
                bundle.putString("title", newOptionList.get(position).getTitle());
                forward(NewsTypeListSecActivity.class, bundle);
            }
        } else if (v == product_gridView) {//猜你喜欢进行分类列表加载

            // title and ids are kept in fields because the result screen is opened later from
            // homeHandler, after the network call.
            title = product_list.get(position).getTitle();
            ids = product_list.get(position).getId();
            // The body has the form appkey=<key>&tid=<tapped id>. ProductTask posts it to
            // Interfaces.homeType, scheduled with no delay on a new timer thread.
            String postdata_typelist = "appkey=" + Interfaces.appKey + "&tid=" + ids;
            timer = new Timer();
            timer.schedule(new ProductTask(postdata_typelist), 0);

        } else if (v == product_gridView_tuijian) {// 推荐商品，进行商品详情跳转

            // Only products with a non-empty id open the detail screen.
            if (!TextUtils.isEmpty((this.product_list_tui.get(position).getId()))) {
                intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("id", this.product_list_tui.get(position).getId());
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Takes a pooled Message from homeHandler and enqueues it on that handler's Looper, so timer
     * threads can call it as well as the main thread.
     */
    private void sendHandlerMessage(int what) {
        Message msg = homeHandler.obtainMessage();
        msg.what = what;
        homeHandler.sendMessage(msg);
    }

    /**
     * [首页轮播热门活动]
     *
     * @param list
     */
    private void addPoster(List<AdverTiseBean> list) {
        // The indicators are cleared before the empty check, so a null or empty list removes the
        // old dots but leaves the old pages and controller in place.
        linear_pointers.removeAllViews();

        if (list == null || list.size() <= 0) {
            return;
        }
        Log.e("home_tob_banner", list.size() + "");

        ViewGroup.LayoutParams params0 = viewpager_advertise.getLayoutParams();
        // Keeps the banner at a 520:230 ratio of the screen width using integer math; a 1080 px
        // screen gives 1080 * 230 / 520 = 477 px.
        params0.height = (dpwidth * 230) / 520;
        Log.e("banner_top_height", params0.height + "");
        viewpager_advertise.setLayoutParams(params0);

        AdverTiseBean itemBean = null;
        List<ImageView> list_poster = new ArrayList<ImageView>();
        // Every page image shares this one LayoutParams instance: full width, and the same height
        // as the pager.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (dpwidth * 230) / 520);
        for (int i = 0; i < list.size(); i++) {
            itemBean = list.get(i);

            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(list.get(i).getImg(), imageView);
            // The ad's id, title, type and action are stored on the view as tags keyed by string
            // resource ids, so they can be read back from the page view without the bean.
            imageView.setTag(R.string.tag_id, itemBean.getId());
            imageView.setTag(R.string.tag_title, itemBean.getTitle());
            imageView.setTag(R.string.tag_type, itemBean.getType());
            imageView.setTag(R.string.tag_action, itemBean.getAction());

            list_poster.add(imageView);
        }

        // The dots are 12x12 px with a 4 px left gap. Dot 0 starts selected to match
        // setCurrentItem(0) below.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(12, 12);
        params3.leftMargin = 4;
        ImageView[] pointers = new ImageView[list_poster.size()];
        for (int i = 0; i < list_poster.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params3);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_poster_pointer_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
            }
            pointers[i] = imageView;
            linear_pointers.addView(imageView);
        }
        HomeActivityPageAdapter posterAdapter = new HomeActivityPageAdapter(getActivity(), list_poster);
        viewpager_advertise.setAdapter(posterAdapter);
        viewpager_advertise.setCurrentItem(0);

        // The previous controller is stopped before a new one takes over the same pager and dots.
        if (posterControl != null) {
            posterControl.setThreadStop();
            posterControl = null;
        }
        posterControl = new PosterControl(getActivity(), viewpager_advertise, pointers);
    }

    /**
     * [首页轮播广告1]
     *
     * @param list
     */
    private void addBanner1(List<AdverTiseBean> list) {
        // Builds the first mid-page banner the same way addPoster builds the top carousel, but
        // with 8 px dots and posterControlBanner1.
        viewpager_home1_linea.removeAllViews();

        if (list == null || list.size() <= 0) {
            return;
        }
        ViewGroup.LayoutParams params0 = viewpager_home1.getLayoutParams();
        // The height is (width - 220) * 245 / 602, a 602:245 ratio applied to the screen width
        // minus 220 px. On a 1080 px screen this gives 860 * 245 / 602 = 350 px.
        params0.height = (dpwidth - 220) * 245 / 602;
        viewpager_home1.setLayoutParams(params0);

        AdverTiseBean itemBean = null;
        List<ImageView> list_poster = new ArrayList<ImageView>();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (dpwidth - 220) * 245 / 602);
        for (int i = 0; i < list.size(); i++) {
            itemBean = list.get(i);

            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(list.get(i).getImg(), imageView);
            imageView.setTag(R.string.tag_id, itemBean.getId());
            imageView.setTag(R.string.tag_title, itemBean.getTitle());
            imageView.setTag(R.string.tag_type, itemBean.getType());
            imageView.setTag(R.string.tag_action, itemBean.getAction());

            list_poster.add(imageView);
        }

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(8, 8);
        params3.leftMargin = 4;
        ImageView[] pointers = new ImageView[list_poster.size()];
        for (int i = 0; i < list_poster.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params3);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_poster_pointer_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
            }
            pointers[i] = imageView;
            viewpager_home1_linea.addView(imageView);
        }
        HomeActivityPageAdapter posterAdapter = new HomeActivityPageAdapter(getActivity(), list_poster);
        viewpager_home1.setAdapter(posterAdapter);
        viewpager_home1.setCurrentItem(0);

        if (posterControlBanner1 != null) {
            posterControlBanner1.setThreadStop();
            posterControlBanner1 = null;
        }
        posterControlBanner1 = new PosterControl(getActivity(), viewpager_home1, pointers);
    }

    /**
     * Builds the second banner the same way addBanner1 builds the first, using viewpager_home2,
     * its indicator row and posterControlBanner2.
     */
    private void addBanner2(List<AdverTiseBean> list) {
        viewpager_home2_linea.removeAllViews();

        if (list == null || list.size() <= 0) {
            return;
        }
        ViewGroup.LayoutParams params0 = viewpager_home2.getLayoutParams();
        // Uses the same formula as addBanner1, so both mid-page banners are the same height; 1080
        // px wide gives 350 px.
        params0.height = (dpwidth - 220) * 245 / 602;
        viewpager_home2.setLayoutParams(params0);

        AdverTiseBean itemBean = null;
        List<ImageView> list_poster = new ArrayList<ImageView>();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (dpwidth - 220) * 245 / 602);
        for (int i = 0; i < list.size(); i++) {
            itemBean = list.get(i);

            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(list.get(i).getImg(), imageView);
            imageView.setTag(R.string.tag_id, itemBean.getId());
            imageView.setTag(R.string.tag_title, itemBean.getTitle());
            imageView.setTag(R.string.tag_type, itemBean.getType());
            imageView.setTag(R.string.tag_action, itemBean.getAction());

            list_poster.add(imageView);
        }

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(8, 8);
        params3.leftMargin = 4;
        ImageView[] pointers = new ImageView[list_poster.size()];
        for (int i = 0; i < list_poster.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params3);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_poster_pointer_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_poster_pointer_unselect);
            }
            pointers[i] = imageView;
            viewpager_home2_linea.addView(imageView);
        }
        HomeActivityPageAdapter posterAdapter = new HomeActivityPageAdapter(getActivity(), list_poster);
        viewpager_home2.setAdapter(posterAdapter);
        viewpager_home2.setCurrentItem(0);

        if (posterControlBanner2 != null) {
            posterControlBanner2.setThreadStop();
            posterControlBanner2 = null;
        }
        posterControlBanner2 = new PosterControl(getActivity(), viewpager_home2, pointers);
    }

    // 营销图片1
    private void addImgV1(String[] list, ChildViewPager viewPager) {
        // Builds one page per URL slot. The handler always passes a 3-slot array, so this early
        // return only fires for null, and slots left null are handed to the image loader as they
        // are.
        if (list == null || list.length <= 0) {
            return;
        }

        List<ImageView> list_poster = new ArrayList<ImageView>();
        // Every page here is a fixed 70x50 px.
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(70, 50);
        for (int i = 0; i < list.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(list[i], imageView);

            list_poster.add(imageView);
        }
        // These indicator views exist only to give PosterControl an array of the right length.
        // None of them is added to a layout, so the promo pagers show no dots.
        ImageView[] pointers = new ImageView[list_poster.size()];
        for (int i = 0; i < list_poster.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            pointers[i] = imageView;
        }
        PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
        viewPager.setAdapter(posterAdapter);
        viewPager.setCurrentItem(0);

        // The handler calls addImgV1 once per bean in goods1_list, so each call stops and replaces
        // the controller built by the previous one, and only the last bean's pager keeps one.
        if (posterControl1 != null) {
            posterControl1.setThreadStop();
            posterControl1 = null;
        }
        posterControl1 = new PosterControl(getActivity(), viewPager, pointers);
    }

    // 营销图片2
    private void addImgV2(String[] list, ChildViewPager viewPager) {
        // Works the same way as addImgV1, but for the second tile and posterControl2.
        if (list == null || list.length <= 0) {
            return;
        }

        List<ImageView> list_poster = new ArrayList<ImageView>();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(70, 50);
        for (int i = 0; i < list.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(list[i], imageView);

            list_poster.add(imageView);
        }
        ImageView[] pointers = new ImageView[list_poster.size()];
        for (int i = 0; i < list_poster.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            pointers[i] = imageView;
        }
        PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
        viewPager.setAdapter(posterAdapter);
        viewPager.setCurrentItem(0);

        if (posterControl2 != null) {
            posterControl2.setThreadStop();
            posterControl2 = null;
        }
        posterControl2 = new PosterControl(getActivity(), viewPager, pointers);
    }

    // 营销图片3
    private void addImgV3(String[] list, ChildViewPager viewPager) {
        // Works the same way as addImgV1, but for the third tile and posterControl3.
        if (list == null || list.length <= 0) {
            return;
        }

        List<ImageView> list_poster = new ArrayList<ImageView>();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(70, 50);
        for (int i = 0; i < list.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(list[i], imageView);

            list_poster.add(imageView);
        }
        ImageView[] pointers = new ImageView[list_poster.size()];
        for (int i = 0; i < list_poster.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            pointers[i] = imageView;
        }
        PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
        viewPager.setAdapter(posterAdapter);
        viewPager.setCurrentItem(0);

        if (posterControl3 != null) {
            posterControl3.setThreadStop();
            posterControl3 = null;
        }
        posterControl3 = new PosterControl(getActivity(), viewPager, pointers);
    }

    // 营销图片4
    private void addImgV4(String[] list, ChildViewPager viewPager) {
        // Works the same way as the other tile builders, but with larger 105x70 px pages and
        // posterControl4.
        if (list == null || list.length <= 0) {
            return;
        }

        List<ImageView> list_poster = new ArrayList<ImageView>();
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(105, 70);
        for (int i = 0; i < list.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(params2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageLoader.displayImage(list[i], imageView);

            list_poster.add(imageView);
        }
        ImageView[] pointers = new ImageView[list_poster.size()];
        for (int i = 0; i < list_poster.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            pointers[i] = imageView;
        }
        PosterAdapter posterAdapter = new PosterAdapter(getActivity(), list_poster);
        viewPager.setAdapter(posterAdapter);
        viewPager.setCurrentItem(0);

        if (posterControl4 != null) {
            posterControl4.setThreadStop();
            posterControl4 = null;
        }
        posterControl4 = new PosterControl(getActivity(), viewPager, pointers);
    }

    /**
     * Setting flag to 2 lets a failed reload close the pull header through MSG_PROGRESS_DISMISS.
     * The same HomeTask as the first load runs after 200 ms.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        flag = 2;
        timer = new Timer();
        timer.schedule(new HomeTask(), 200);
        sendHandlerMessage(MSG_PROGRESS_SHOW);
    }

    /**
     * Receives HomeTask's response string as message 17 and binds every home section on the main
     * thread; any other what value is ignored. Like homeHandler, it is bound to the Looper of the
     * thread that constructs the fragment.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {

            // msg.obj is cast before the switch; the only message posted here is 17, which carries
            // a String payload.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 17:
                    dismissProgress();
                    // Ends the header refresh on every successful response, whether this was the
                    // first load or a pull.
                    refreshView.onHeaderRefreshComplete();
                    // An empty body leaves every section as it was.
                    if (StringUtils.isEmpty(result)) {
                    } else {
                        // Each section is parsed from the same raw string and bound only if its
                        // parser returned non-null, so a missing section does not stop the others.
                        adverTiseList = JsonPara.getjsonpara().Para_Home_ad(result);
                        if (adverTiseList != null) {
                            addPoster(adverTiseList);// 首页轮播热门活动
                        }

                        newOptionList = JsonPara.getjsonpara().Para_Home_newoption(result);
                        if (newOptionList != null) {
                            // A new adapter is built for each response rather than updating the
                            // old one.
                            btnAdapter = new HomeBtnGridViewAdapter(getActivity(), newOptionList);
                            home_btn_gridview.setAdapter(btnAdapter);
                            btnAdapter.notifyDataSetChanged();
                        }

                        // Stores the raw response on the shared JsonPara instance just before the
                        // promo-image parse.
                        JsonPara.getjsonpara().s = result;
                        goods_list = JsonPara.getjsonpara().Para_Home_imag(result);
                        if (goods_list != null) {
                            Iterator<Map.Entry<String, List<GoodsImagBean>>> iterator1 = goods_list.entrySet().iterator();
                            while (iterator1.hasNext()) {
                                Map.Entry<String, List<GoodsImagBean>> entry = iterator1.next();
                                String key = entry.getKey();
                                // Entries are matched by exact key. Map iteration order does not
                                // matter, because each key fills its own tile.
                                if (!StringUtils.isEmpty(key) && key.equals("goods1")) {
                                    goods1_list = entry.getValue();
                                    // Every bean in the list rewrites the same tile, so when a
                                    // list holds several, the last bean's title, colour, text and
                                    // images stay on screen.
                                    for (GoodsImagBean goodsImagBean : goods1_list) {
                                        // Tile 1 titles are cut to 5 characters, so a 7-character
                                        // title keeps its first 5. Tiles 2 and 3 cut at 4 and tile
                                        // 4 at 5.
                                        if (goodsImagBean.getTitle().length() > 5) {
                                            home_name1.setText(goodsImagBean.getTitle().substring(0, 5));
                                        } else {
                                            home_name1.setText(goodsImagBean.getTitle());
                                        }

                                        // The colour may come with or without a leading '#':
                                        // "ff0000" becomes "#ff0000" before parsing, and an empty
                                        // value keeps the current colour.
                                        String color = (goodsImagBean.getColor()).trim();
                                        if (!StringUtils.isEmpty(color)) {
                                            if (color.startsWith("#")) {
                                                home_name1.setTextColor(Color.parseColor(color));
                                            } else {
                                                home_name1.setTextColor(Color.parseColor("#" + color));
                                            }
                                        }
                                        home_banner1.setText(goodsImagBean.getInfo());
                                        // The array always has three slots, one per img field, so
                                        // addImgV1 gets three pages; a slot whose field is empty
                                        // stays null.
                                        String[] url = new String[3];
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg1())) {
                                            url[0] = goodsImagBean.getImg1();
                                        }
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg2())) {
                                            url[1] = goodsImagBean.getImg2();
                                        }
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg3())) {
                                            url[2] = goodsImagBean.getImg3();
                                        }
                                        addImgV1(url, home_viewpager_imag1);
                                    }
                                } else if (!StringUtils.isEmpty(key) && key.equals("goods2")) {
                                    // Same steps as goods1, but titles are cut at 4 characters and
                                    // the pager is built by addImgV2.
                                    goods2_list = entry.getValue();
                                    for (GoodsImagBean goodsImagBean : goods2_list) {
                                        if (goodsImagBean.getTitle().length() > 4) {
                                            home_name2.setText(goodsImagBean.getTitle().substring(0, 4));
                                        } else {
                                            home_name2.setText(goodsImagBean.getTitle());
                                        }
                                        String color = (goodsImagBean.getColor()).trim();
                                        if (!StringUtils.isEmpty(color)) {
                                            if (color.startsWith("#")) {
                                                home_name2.setTextColor(Color.parseColor(color));
                                            } else {
                                                home_name2.setTextColor(Color.parseColor("#" + color));
                                            }
                                        }
                                        home_banner2.setText(goodsImagBean.getInfo());
                                        String[] url = new String[3];
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg1())) {
                                            url[0] = goodsImagBean.getImg1();
                                        }
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg2())) {
                                            url[1] = goodsImagBean.getImg2();
                                        }
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg3())) {
                                            url[2] = goodsImagBean.getImg3();
                                        }
                                        addImgV2(url, home_viewpager_imag2);
                                    }
                                } else if (!StringUtils.isEmpty(key) && key.equals("goods3")) {
                                    // Same steps as goods2, with a 4-character title cut, bound to
                                    // the third tile through addImgV3.
                                    goods3_list = entry.getValue();
                                    for (GoodsImagBean goodsImagBean : goods3_list) {
                                        if (goodsImagBean.getTitle().length() > 4) {
                                            home_name3.setText(goodsImagBean.getTitle().substring(0, 4));
                                        } else {
                                            home_name3.setText(goodsImagBean.getTitle());
                                        }
                                        String color = (goodsImagBean.getColor()).trim();
                                        if (!StringUtils.isEmpty(color)) {
                                            if (color.startsWith("#")) {
                                                home_name3.setTextColor(Color.parseColor(color));
                                            } else {
                                                home_name3.setTextColor(Color.parseColor("#" + color));
                                            }
                                        }
                                        home_banner3.setText(goodsImagBean.getInfo());
                                        String[] url = new String[3];
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg1())) {
                                            url[0] = goodsImagBean.getImg1();
                                        }
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg2())) {
                                            url[1] = goodsImagBean.getImg2();
                                        }
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg3())) {
                                            url[2] = goodsImagBean.getImg3();
                                        }
                                        addImgV3(url, home_viewpager_imag3);
                                    }
                                } else if (!StringUtils.isEmpty(key) && key.equals("goods4")) {
                                    // Same steps as goods1, with a 5-character title cut, bound to
                                    // the fourth tile through addImgV4.
                                    goods4_list = entry.getValue();
                                    for (GoodsImagBean goodsImagBean : goods4_list) {
                                        if (goodsImagBean.getTitle().length() > 5) {
                                            home_name4.setText(goodsImagBean.getTitle().substring(0, 5));
                                        } else {
                                            home_name4.setText(goodsImagBean.getTitle());
                                        }
                                        String color = (goodsImagBean.getColor()).trim();
                                        if (!StringUtils.isEmpty(color)) {
                                            if (color.startsWith("#")) {
                                                home_name4.setTextColor(Color.parseColor(color));
                                            } else {
                                                home_name4.setTextColor(Color.parseColor("#" + color));
                                            }
                                        }
                                        home_banner4.setText(goodsImagBean.getInfo());
                                        String[] url = new String[3];
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg1())) {
                                            url[0] = goodsImagBean.getImg1();
                                        }
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg2())) {
                                            url[1] = goodsImagBean.getImg2();
                                        }
                                        if (!TextUtils.isEmpty(goodsImagBean.getImg3())) {
                                            url[2] = goodsImagBean.getImg3();
                                        }
                                        addImgV4(url, home_viewpager_imag4);
                                    }

                                }
                            }
                        }

                        // Only keys banner1 and banner2 are used. Each list rebuilds its carousel,
                        // and an empty list just clears its dots.
                        banners_list = JsonPara.getjsonpara().banner(result);
                        if (banners_list != null) {
                            Iterator<Map.Entry<String, List<AdverTiseBean>>> iterator = banners_list.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry<String, List<AdverTiseBean>> entry = iterator.next();
                                String key = entry.getKey();
                                if (!StringUtils.isEmpty(key) && key.equals("banner1")) {
                                    List<AdverTiseBean> banner1_list = entry.getValue();
                                    addBanner1(banner1_list);
                                } else if (!StringUtils.isEmpty(key) && key.equals("banner2")) {
                                    List<AdverTiseBean> banner2_list = entry.getValue();
                                    addBanner2(banner2_list);
                                }
                            }
                        }

                        // product_list and its adapter are replaced together, so onItemClick
                        // positions match what the grid shows.
                        product_list = JsonPara.getjsonpara().SortProduct(result);
                        if (product_list != null) {
                            adapter = new HomeGridViewAdapter(getActivity(), product_list);
                            product_gridView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                        // product_list_tui and adapter2 are likewise replaced together to keep tap
                        // positions aligned with the recommended grid.
                        product_list_tui = JsonPara.getjsonpara().ProductTui(result);
                        if (product_list_tui != null) {
                            adapter2 = new HomeGridViewAdapter2(getActivity(), product_list_tui);
                            product_gridView_tuijian.setAdapter(adapter2);
                            adapter2.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Fetches the whole home page in one POST, sending time=0 as is. A non-empty body goes to
     * handler as message 17; an empty one only hides progress via homeHandler.
     */
    private class HomeTask extends TimerTask {

        String url = Interfaces.HomeUrl;
        final String data = "appkey=" + Interfaces.appKey + "&time=0";

        @Override
        public void run() {
            // Looper.prepare gives this timer thread a Looper and may be called once per thread;
            // each HomeTask is scheduled on a newly created Timer, so each run has its own thread.
            Looper.prepare();
            // A new MyHttp is built on each run from the current activity.
            MyHttp http = new MyHttp(getActivity());
            String content = http.obtainDataForPost(url, data);
            if (!TextUtils.isEmpty(content)) {
                // obtainMessage with sendToTarget delivers the body to handler's thread, where
                // parsing and binding happen.
                Message msg = handler.obtainMessage();
                msg.what = 17;
                msg.obj = content;
                msg.sendToTarget();
            } else {
                sendHandlerMessage(MSG_PROGRESS_DISMISS);
            }

            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    /**
     * Looks up sub-categories for one tapped product type; param is the ready-made post body built
     * in onItemClick.
     */
    private class ProductTask extends TimerTask {

        String param = null;

        public ProductTask(String param) {
            this.param = param;
        }

        @Override
        public void run() {
            Looper.prepare();
            // Shows progress from the timer thread by posting to homeHandler.
            sendHandlerMessage(MSG_PROGRESS_SHOW);
            String content = getDateFromHttp.obtainDataForPost(Interfaces.homeType, param);
            if (!TextUtils.isEmpty(content)) {
                // The result is stored in the shared field before any message is sent, so
                // homeHandler reads this lookup's list.
                list_pdcTypeItemBeans = ParseData.parsePdcType(content);
                // A non-empty list opens the category screen. A null or empty list, or an empty
                // body, falls through to the product list.
                if ((list_pdcTypeItemBeans != null) && (list_pdcTypeItemBeans.size() > 0)) {
                    sendHandlerMessage(MSG_ADDDATA_TYPELIST);
                } else {
                    // Dismiss is sent before MSG_PRODUCT_LSIT. Both go to the same handler and run
                    // in that order, and the MSG_PRODUCT_LSIT case also dismisses progress itself.
                    sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    sendHandlerMessage(MSG_PRODUCT_LSIT);
                }
            } else {
                sendHandlerMessage(MSG_PROGRESS_DISMISS);
                sendHandlerMessage(MSG_PRODUCT_LSIT);
            }

            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    }

    /**
     * Both startScroll overloads of this Scroller discard the requested duration and use
     * mDuration. Every page change that goes through it, such as ViewPager's settle after a swipe,
     * therefore takes 450 ms.
     */
    public class FixedScroller extends Scroller {

        /**
         * Milliseconds; changing this value changes the paging speed of all six pagers at once.
         */
        private int mDuration = 450;

        /**
         * This constructor keeps Scroller's default interpolator; intview uses the two-argument
         * one with an accelerate-decelerate curve.
         */
        public FixedScroller(Context context) {
            super(context);
        }

        public FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        /**
         * The caller's duration argument is ignored in favour of mDuration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        /**
         * The overload without a duration also uses mDuration rather than Scroller's default
         * length.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

    }

}
