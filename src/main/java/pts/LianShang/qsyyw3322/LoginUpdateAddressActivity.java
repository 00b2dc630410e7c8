/*
 * Lets a signed-in user add a new delivery address or edit an existing one, then sends it to the
 * server. The intent extra "isadd" picks the mode; in edit mode a timer task fetches the stored
 * address, and the main-thread handler fills the form from it, turning region IDs into names
 * through the local city database. The region picker activity returns names and IDs through
 * onActivityResult, and checkEdits must pass before a form-encoded POST is built. Each
 * LogisticTask runs the network call on its timer's own thread and talks to the UI only through
 * logisticHandler messages.
 */
package pts.LianShang.qsyyw3322;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.LogisticsAddressAddBean;
import pts.LianShang.data.LogisticsAddressDetailBean;
import pts.LianShang.database.CityDBAdapter;
import pts.LianShang.utils.StringUtils;

/*
 * 物流，添加或者编辑收货地址界面
 */
public class LoginUpdateAddressActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Form fields; checkEdits reads them all, and in edit mode the detail response prefills them.
     */
    private EditText edit_name, edit_tel, edit_address, edit_code;// 收货人姓名，收货人电话，收货人地址,邮编
    private TextView tv_area;// 收货人所在地
    private RelativeLayout relative_title;
    private Button btn_sure;// 确定按钮
    private ImageView image_back;// 返回键

    /**
     * Shared by every LogisticTask for the blocking POST calls; saveInfoService supplies the login
     * token that each request carries.
     */
    private MyHttp getDateFromHttp;// 请求数据类
    private SaveInfoService saveInfoService;// 保存到sharedPreference中
    /**
     * Message codes posted from the timer threads to logisticHandler; MSG_ADDDATA_ADDRESS also
     * closes the progress dialog, so a successful detail fetch needs no separate dismiss.
     */
    private static final int MSG_PROGRESS_SHOW = 1;// 开启进度条
    private static final int MSG_PROGRESS_DISMISS = 2;// 进度条取消
    private static final int MSG_ADDDATA_ADDRESS = 3;// 获取我的收货地址
    private Timer timer;
    /**
     * Request bodies built on the UI thread just before their LogisticTask is scheduled; the task
     * reads the matching field, so it must be set before scheduling.
     */
    private String postdata_add, postdata_edit, postdata_detail;
    // 返回的收货地址add或者edit
    private LogisticsAddressAddBean addressAddBean, addressEditBean;
    /**
     * Written on the timer thread by task type 2 and read on the UI thread when
     * MSG_ADDDATA_ADDRESS arrives.
     */
    private LogisticsAddressDetailBean addressDetailBean;// 返回的收货地址detail

    /**
     * Region IDs sent to the server as sheng, city and quyu; they come from the picker result or
     * the edit-mode detail response and start empty.
     */
    private String id_sheng = "";// 省ID
    private String id_city = "";// 市ID
    private String id_area = "";// 区ID

    /**
     * Display names that are joined into tv_area; they are not sent to the server.
     */
    private String sheng = "";// 省
    private String city = "";// 市
    private String area = "";// 区

    private CityDBAdapter cityDBAdapter;// 数据库
    /**
     * Read once from the intent in initview; it decides whether the confirm button schedules task
     * 1 (add) or task 3 (edit).
     */
    private boolean isAdd = true;// true表示是添加收货地址，false为编辑收货地址
    /**
     * Only set in edit mode; it is sent as the id parameter both for the detail fetch and for the
     * edit request.
     */
    private String edit_id = "";// 要编辑的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_edit);
        initview();
    }

    /**
     * Views must be bound before themeChange, which colours relative_title and btn_sure and would
     * fail on null views.
     */
    private void initview() {
        getDateFromHttp = new MyHttp(LoginUpdateAddressActivity.this);
        saveInfoService = new SaveInfoService(LoginUpdateAddressActivity.this);
        // Opened on demand in searchCityByTid and closed in onDestroy.
        cityDBAdapter = new CityDBAdapter(this, "pts_lscy.db",
                "pts_city");
        relative_title = (RelativeLayout) findViewById(R.id.relative_logistics_edit_title);
        image_back = (ImageView) findViewById(R.id.image_back);
        image_back.setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.btn_logistic_edit_sure);
        btn_sure.setOnClickListener(this);
        edit_name = (EditText) findViewById(R.id.edit_logistic_edit_receive);
        edit_tel = (EditText) findViewById(R.id.edit_logistic_edit_tel);
        edit_address = (EditText) findViewById(R.id.edit_logistic_edit_address);
        edit_code = (EditText) findViewById(R.id.edit_logistic_edit_postal);
        tv_area = (TextView) findViewById(R.id.tv_logistic_edit_area);
        tv_area.setOnClickListener(this);
        themeChange();
        // 获取是否为编辑收货地址，默认为添加
        isAdd = getIntent().getBooleanExtra("isadd", true);
        // Edit mode: the address is fetched 380 ms after setup on a fresh Timer thread, and its
        // fields are filled in later by the handler.
        if (!isAdd) {// 开启线程获取地址详细信息
            edit_id = getIntent().getStringExtra("id");
            postdata_detail = "appkey=" + Interfaces.appKey + "&token="
                    + saveInfoService.getData("token") + "&id=" + edit_id;
            timer = new Timer();
            timer.schedule(new LogisticTask(2), 380);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch is chosen by the clicked view's ID; views without a matching case are
        // ignored.
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.tv_logistic_edit_area:
                Intent intent = new Intent(LoginUpdateAddressActivity.this,
                        LogisticCitySelectActivity.class);
                // Request code 401 must match the case in onActivityResult, or the chosen region
                // is dropped.
                startActivityForResult(intent, 401);
                break;
            case R.id.btn_logistic_edit_sure:
                // A missing token stops submission before validation; otherwise checkEdits returns
                // an empty string only when every check passes.
                String token = saveInfoService.getData("token");
                if (TextUtils.isEmpty(token)) {
                    ToastUtil.showToast("请先登录帐号！",
                            LoginUpdateAddressActivity.this);
                } else {
                    String checkResult = checkEdits();
                    if (!TextUtils.isEmpty(checkResult)) {
                        ToastUtil.showToast(checkResult,
                                LoginUpdateAddressActivity.this);
                    } else {
                        // A new Timer (and so a new background thread) is made for each submit.
                        timer = new Timer();
                        if (isAdd) {// 添加地址
                            // User-typed text goes through StringUtils.encode, while appkey, token
                            // and the region IDs are inserted as they are.
                            postdata_add = "appkey=" + Interfaces.appKey
                                    + "&token=" + token + "&name="
                                    + StringUtils.encode(edit_name.getText().toString()) + "&tel="
                                    + StringUtils.encode(edit_tel.getText().toString()) + "&sheng="
                                    + id_sheng + "&city=" + id_city + "&quyu="
                                    + id_area + "&address="
                                    + StringUtils.encode(edit_address.getText().toString())
                                    + "&code="
                                    + StringUtils.encode(edit_code.getText().toString());
                            timer.schedule(new LogisticTask(1), 0);
                        } else {// 编辑地址
                            // Same body as the add request plus the id of the address being
                            // edited; it is posted by task type 3.
                            postdata_edit = "appkey=" + Interfaces.appKey
                                    + "&token=" + token + "&name="
                                    + StringUtils.encode(edit_name.getText().toString()) + "&tel="
                                    + StringUtils.encode(edit_tel.getText().toString()) + "&sheng="
                                    + id_sheng + "&city=" + id_city + "&quyu="
                                    + id_area + "&address="
                                    + StringUtils.encode(edit_address.getText().toString())
                                    + "&code="
                                    + StringUtils.encode(edit_code.getText().toString()) + "&id="
                                    + edit_id;
                            timer.schedule(new LogisticTask(3), 0);
                        }

                    }
                }
                break;
        }
    }

    /**
     * 数据库查找地区
     */
    public String searchCityByTid(String id) {
        // Returns the third column (index 2) of the first matching row, or an empty string when
        // the cursor is null or has no rows.
        String cityName = "";
        cityDBAdapter.open();
        Cursor cursor = cityDBAdapter.find(id);
        if (cursor != null) {
            // The loop exits after its first pass, so at most one row is read.
            while (cursor.moveToFirst()) {
                cityName = cursor.getString(2);
                break;
            }
            cursor.close();
        }
        return cityName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 401 from the region picker is handled; any other code falls through
        // with no effect.
        switch (requestCode) {
            case 401:
                if (resultCode == RESULT_OK) {
                    // The three names are joined before the empty check, and in Java a missing
                    // extra is joined as the text "null", so the check fails only when all three
                    // extras are present and empty.
                    if (!TextUtils.isEmpty(data.getStringExtra("sheng")
                            + data.getStringExtra("city")
                            + data.getStringExtra("area"))) {
                        sheng = data.getStringExtra("sheng");
                        id_sheng = data.getStringExtra("sheng_id");
                        city = data.getStringExtra("city");
                        id_city = data.getStringExtra("city_id");
                        area = data.getStringExtra("area");
                        id_area = data.getStringExtra("area_id");
                        tv_area.setText(sheng + city + area);
                    }
                }
                break;
        }
    }

    /**
     * Runs one network step chosen by type on the timer's thread and reports to the UI through
     * sendHandlerMessage, always sending either a dismiss or a fill message after the show.
     */
    private class LogisticTask extends TimerTask {
        private int type;

        /**
         * 1表示添加物流 2表示获取物流详细信息 3表示编辑物流
         */
        public LogisticTask(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            // Gives this timer thread its own Looper and message queue; it is prepared once per
            // thread, which works because each Timer is created fresh.
            Looper.prepare();
            // Every branch below ends by sending exactly one dismiss or fill message, so the
            // progress dialog opened here is closed on all paths, including an empty response or a
            // failed parse.
            sendHandlerMessage(MSG_PROGRESS_SHOW);
            switch (type) {
                case 1:
                    String content1 = getDateFromHttp.obtainDataForPost(
                            Interfaces.URL_LOGISTIC_ADDRESS_ADD, postdata_add);
                    if (!TextUtils.isEmpty(content1)) {
                        addressAddBean = ParseData
                                .parseLogisticAddressAdd(content1);
                        if (addressAddBean != null) {
                            // A returns value of "0" is treated as failure and shows the server's
                            // message; any other value counts as success.
                            if (addressAddBean.getReturns().equals("0")) {
                                ToastUtil.showToast(
                                        addressAddBean.getMessage(),
                                        LoginUpdateAddressActivity.this);
                            } else {
                                // Only a successful add closes the screen; the edit branch shows
                                // its toast and leaves the screen open.
                                finish();
                                ToastUtil.showToast("添加地址成功！",
                                        LoginUpdateAddressActivity.this);
                            }
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        } else {
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        }
                    } else {
                        sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    }
                    break;
                case 2:
                    String content2 = getDateFromHttp.obtainDataForPost(
                            Interfaces.URL_LOGISTIC_ADDRESS_DETAIL,
                            postdata_detail);
                    // An empty response or a null parse only closes the progress dialog, so the
                    // form stays blank.
                    if (!TextUtils.isEmpty(content2)) {
                        addressDetailBean = ParseData
                                .parseLogisticAddressDetail(content2);
                        if (addressDetailBean != null) {
                            if (addressDetailBean.getReturns().equals("0")) {
                                ToastUtil.showToast(
                                        addressDetailBean.getMessage(),
                                        LoginUpdateAddressActivity.this);
                                sendHandlerMessage(MSG_PROGRESS_DISMISS);
                            } else {// 发送获取地址信息数据
                                // Success hands off to the handler, which reads addressDetailBean
                                // on the UI thread.
                                sendHandlerMessage(MSG_ADDDATA_ADDRESS);
                            }
                        } else {
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        }
                    } else {
                        sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    }
                    break;

                case 3:
                    // The edit request posts postdata_edit to the same URL constant as the add
                    // request and parses the reply with the same add parser.
                    String content3 = getDateFromHttp.obtainDataForPost(
                            Interfaces.URL_LOGISTIC_ADDRESS_ADD, postdata_edit);
                    if (!TextUtils.isEmpty(content3)) {
                        addressEditBean = ParseData
                                .parseLogisticAddressAdd(content3);
                        if (addressEditBean != null) {
                            if (addressEditBean.getReturns().equals("0")) {
                                ToastUtil.showToast(
                                        addressEditBean.getMessage(),
                                        LoginUpdateAddressActivity.this);
                            } else {
                                ToastUtil.showToast("修改地址成功！",
                                        LoginUpdateAddressActivity.this);
                            }
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        } else {
                            sendHandlerMessage(MSG_PROGRESS_DISMISS);
                        }
                    } else {
                        sendHandlerMessage(MSG_PROGRESS_DISMISS);
                    }
                    break;
            }
            // quitSafely before loop() means loop() runs only the messages already due in this
            // thread's queue and then returns, so the timer thread is not blocked forever.
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

    }

    /**
     * Builds one error string; empty means valid. Example: name empty, tel "123" gives
     * "姓名,不能为空！手机号必须是11位！". Tel or postcode longer than 11 or 6 characters gets no length message.
     */
    public String checkEdits() {
        String str = "";
        if (TextUtils.isEmpty(edit_name.getText().toString()))
            str += "姓名,";

        if (TextUtils.isEmpty(edit_tel.getText().toString()))
            str += "手机号,";

        // The region counts as missing only while tv_area still shows its placeholder text.
        if (tv_area.getText().toString().equals("点击选择所在地"))
            str += "所在地区,";

        if (TextUtils.isEmpty(edit_address.getText().toString()))
            str += "详细地址,";

        if (TextUtils.isEmpty(edit_code.getText().toString()))
            str += "邮编,";

        // The "cannot be empty" suffix is added once after all empty-field names, before any
        // format messages.
        if (!TextUtils.isEmpty(str))
            str += "不能为空！";

        if (edit_tel.getText().toString().length() > 0
                && edit_tel.getText().toString().length() < 11)
            str += "手机号必须是11位！";
        else if (edit_tel.getText().toString().length() == 11) {
            // An 11-digit number must start with 1 followed by a digit from 3 to 9; for example
            // "13812345678" passes and "12812345678" fails.
            Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
            Matcher m = p.matcher(edit_tel.getText().toString());
            if (!m.matches())
                str += "请输入正确格式的号码！";
        }

        if (edit_code.getText().toString().length() > 0
                && edit_code.getText().toString().length() < 6)
            str += "请输入正确格式的邮编！";
        else if (edit_code.getText().toString().length() == 6) {
            // matches() needs the whole 6-character code to be a digit from 1 to 9 followed by
            // five digits, so "100000" passes and "012345" fails.
            Pattern p = Pattern.compile("[1-9]\\d{5}(?!\\d)");
            Matcher m = p.matcher(edit_code.getText().toString());
            if (!m.matches())
                str += "请输入正确格式的邮编！";
        }

        return str;

    }

    @Override
    public void themeChange() {
        super.themeChange();
        // themeColor comes from BaseActivity; Color.parseColor throws IllegalArgumentException if
        // the text is not a colour it can parse.
        relative_title.setBackgroundColor(Color.parseColor(themeColor));
        btn_sure.setBackgroundColor(Color.parseColor(themeColor));
    }

    public void sendHandlerMessage(int message) {
        // Can be called from any thread; the message is delivered on the thread the handler was
        // bound to.
        Message msg = logisticHandler.obtainMessage();
        msg.what = message;
        logisticHandler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the city database that searchCityByTid opens.
        if (cityDBAdapter != null) {
            cityDBAdapter.close();
        }
    }

    /**
     * Made with no Looper argument while the activity is being built on the main thread, so it
     * binds to the main Looper, and every message from the timer threads is handled on the UI
     * thread.
     */
    private Handler logisticHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_SHOW:// 开启进度条
                    showProgress();
                    break;

                case MSG_PROGRESS_DISMISS:// 关闭进度条
                    dismissProgress();
                    break;

                case MSG_ADDDATA_ADDRESS:// 填充收货地址详细信息
                    // Success path for the detail fetch: it closes the progress dialog itself,
                    // then fills the form.
                    dismissProgress();
                    if (addressDetailBean != null) {
                        Log.e("LogisticAddAcitivty",
                                "name----"
                                        + addressDetailBean.getName()
                                        + "tel-----"
                                        + addressDetailBean.getTel()
                                        + "---address---"
                                        + addressDetailBean.getAddress());
                        edit_name.setText(addressDetailBean.getName());
                        edit_tel.setText(addressDetailBean.getTel());
                        // The region IDs are copied into the fields so that a later edit submit
                        // sends them unchanged unless the user picks a new region.
                        id_sheng = addressDetailBean.getSheng();
                        id_city = addressDetailBean.getCity();
                        id_area = addressDetailBean.getQuyu();
                        // Each ID is looked up in the local city table; an ID that is not found
                        // gives an empty name, so tv_area shows only the names that were found.
                        sheng = searchCityByTid(id_sheng);
                        city = searchCityByTid(id_city);
                        area = searchCityByTid(id_area);
                        tv_area.setText(sheng + city + area);
                        edit_address.setText(addressDetailBean.getAddress());
                        edit_code.setText(addressDetailBean.getCode());
                    }
                    break;
            }
        }
    };
}
