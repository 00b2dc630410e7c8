/*
 * Lists the product categories under the parent id passed in the Intent. Tapping a category opens
 * its sub-category list or its product list. init sets up the views and starts TypeListTask on a
 * Timer thread after 400 ms. The task fetches and parses the list and posts to typeHandler, which
 * fills the ListView on the main thread. If the reply is empty or has no items, the handler opens
 * ProductListActivity for the parent id directly instead.
 */
package pts.LianShang.qsyyw3322;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.adapter.TypeListAdapter;
import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcTypeItemBean;
import pts.LianShang.database.DBAdapter;

/**
 * 商品分类界面
 * 上面一个搜索图片，一个Title显示"商品分类"
 * 下面的ListView显示Items（商品类别）
 */
public class TypeActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    private ImageView image_search;// 搜索图标
    private TextView main_type; //"商品分类"
    private RelativeLayout relative_type_title; //TitleBar Layout
    private ListView listView_type; //商品类别列表

    /**
     * Written on the timer thread by TypeListTask and read by typeHandler only after
     * MSG_ADDDATA_TYPELIST.
     */
    private List<PdcTypeItemBean> list_pdcTypeItemBeans; //存储的Java bean列表
    private TypeListAdapter typeListAdapter; //商品选项列表 Adapter
    private MyHttp getDateFromHttp; //网络连接，获取Json数据
    private DBAdapter dbAdapter;
    private Timer timer;
    /**
     * Parent category id from the Intent, used both in the request and for the product-list
     * fallback.
     */
    private String tid; // 商品类别ID
    private String postdata_typelist; //商品类别列表 请求参数

    private static final int MSG_PROGRESS_SHOW = 1;
    private static final int MSG_PROGRESS_DISMISS = 2;
    private static final int MSG_ADDDATA_TYPELIST = 3;
    private static final int MSG_PRODUCT_LSIT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_type);
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        getDateFromHttp = new MyHttp(this);

        dbAdapter = new DBAdapter(this);

        main_type = (TextView) findViewById(R.id.main_type); //'商品分类' 字符串
        // A non-empty static title from MainActivity overrides the default main_btns_2 string.
        if (!TextUtils.isEmpty(MainActivity.main_type)) {
            main_type.setText(MainActivity.main_type);
        } else {
            main_type.setText(this.getResources().getString(R.string.main_btns_2));
        }
        relative_type_title = (RelativeLayout) findViewById(R.id.relative_type_title); //Layout res TitleBar

        listView_type = (ListView) findViewById(R.id.listview_type); //所有Item项 ListViewLayout
        listView_type.setOnItemClickListener(this);

        //快速滑动时暂停加载图片
        listView_type.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), false, true));

        image_search = (ImageView) findViewById(R.id.image_search);//搜索图标
        image_search.setOnClickListener(this);

        themeChange();

        //获取传入的商品类别ID
        tid = getIntent().getStringExtra("id");

        //Http请求的数据
        postdata_typelist = "appkey=" + Interfaces.appKey + "&tid=" + tid;

        //网络访问获取数据以及parse json
        timer = new Timer();
        timer.schedule(new TypeListTask(), 400);

    }

    /**
     * 点击无下级分类的项，进入ProductListActivity
     * 点击有下级分类的项，进入ProductTypeListAcitivty
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (typeListAdapter != null) {
            PdcTypeItemBean pdcTypeItemBean = (PdcTypeItemBean) typeListAdapter.getItem(arg2);
            // getNum must be numeric text. A count above 0 means the item has sub-categories,
            // which are passed on as a Parcelable list together with the item's name as the title.
            if (Integer.valueOf(pdcTypeItemBean.getNum()) > 0) {//有下级分类
                Intent intent = new Intent(this,
                        ProductTypeListAcitivty.class);
                ArrayList<PdcTypeItemBean> list = pdcTypeItemBean.getList();
                intent.putParcelableArrayListExtra("subtypelist",
                        list);
                //进入下级列表界面时传入标题
                intent.putExtra("title", pdcTypeItemBean.getName());

                this.startActivity(intent);//'进入下级 ProductTypeListAcitivty
            } else {//无下级分类
                Intent intent = new Intent(this,
                        ProductListActivity.class);
                intent.putExtra("title", pdcTypeItemBean.getName());
                intent.putExtra("id", pdcTypeItemBean.getId());
                this.startActivity(intent);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_search: //搜索按钮
                Intent intent = new Intent(this, SearchActivity.class);
                // Opens the search screen with type 1.
                intent.putExtra("type",1);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void themeChange() {
        super.themeChange();
        relative_type_title.setBackgroundColor(Color.parseColor(themeColor));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending request task and drops queued messages, so no list update or
        // navigation happens after destroy.
        timer.cancel();
        typeHandler.removeCallbacksAndMessages(null);
    }

    private void sendHandlerMessage(int MessageCode) {
        Message msg = typeHandler.obtainMessage();
        msg.what = MessageCode;
        typeHandler.sendMessage(msg);
    }

    private void sendHandlerMessage(int MessageCode, String list) {
        Message msg = typeHandler.obtainMessage();
        msg.what = MessageCode;
        msg.obj = list;
        typeHandler.sendMessage(msg);
    }


    /**
     * 在主线程中处理进度条、adapter更新界面和跳转
     */
    private Handler typeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_PROGRESS_SHOW:
                    showProgress();
                    break;
                case MSG_PROGRESS_DISMISS:
                    dismissProgress();

                    break;


                // Dismisses the progress bar itself, because the task sends no separate dismiss
                // message when the list is non-empty.
                case MSG_ADDDATA_TYPELIST:
                    dismissProgress();
                    typeListAdapter = new TypeListAdapter(TypeActivity.this, list_pdcTypeItemBeans);
                    listView_type.setAdapter(typeListAdapter);
                    break;
                // Fallback when no categories came back. It opens the product list for tid with an
                // empty title and leaves this activity on the back stack.
                case MSG_PRODUCT_LSIT:

                    Intent intent1 = new Intent(TypeActivity.this, ProductListActivity.class);
                    intent1.putExtra("title", "");
                    intent1.putExtra("id", tid);
                    TypeActivity.this.startActivity(intent1);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 读取商品类型列表，通知界面更新；没有数据时直接进入商品列表
     */
    private class TypeListTask extends TimerTask {

        @Override
        public void run() {

            // Prepares a Looper for this timer thread, and the quitSafely before loop() at the end
            // lets loop() return once the due messages are handled.
            Looper.prepare();
            sendHandlerMessage(MSG_PROGRESS_SHOW);
            String response = getDateFromHttp.obtainDataForPost(Interfaces.homeType, postdata_typelist);

            if (!TextUtils.isEmpty(response)) {
                list_pdcTypeItemBeans = ParseData.parsePdcType(response);
                // Both a null result and an empty list count as "no sub-categories", just like an
                // empty response below.
                if (list_pdcTypeItemBeans != null && list_pdcTypeItemBeans.size() > 0) {
                    sendHandlerMessage(MSG_ADDDATA_TYPELIST);
                } else {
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
}
