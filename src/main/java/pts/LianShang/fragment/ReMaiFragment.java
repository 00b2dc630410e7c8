/*
 * Shows a web page in a WebView under a title bar with a back arrow and a cart icon, and lets the
 * page's script start a purchase. Whenever the fragment resumes or is shown again, initData shows
 * progress, installs the WebView clients and loads a URL chosen by type; the cart icon switches
 * type to 2 and reloads. Page script calls callpd02 on the bridge object named "demo", which
 * fetches product detail on a new thread into pdcDetailBean and signals tuangouramaiHandler, which
 * then opens BuyActivity. postdata, hprice, jid and pdcDetailBean are shared by the bridge call,
 * its worker thread and the handler.
 */
package pts.LianShang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.control.UILApplication;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcDetailBean;
import pts.LianShang.qsyyw3322.BuyActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.utils.MyWebChromeClient;
import pts.LianShang.utils.StringUtils;

public class ReMaiFragment extends BaseFragment implements View.OnClickListener{

	private View view;
	private MyHttp getDateFromHttp;
	private WebView webView;
	private RelativeLayout relativeLayout_more_title;
	private TextView tv_more_title;
	private ImageView iv_more_back,add_car;
	private String postdata;
	private String hprice;
	private String jid;
	private String pid,url,token;
	private SaveInfoService saveInfoService;
	private PdcDetailBean pdcDetailBean;

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA_PDCDETAIL = 3;
	/**
	 * 1 loads the list page, 2 the cart page; only the cart icon changes it, and nothing here sets
	 * it back to 1.
	 */
	private int type = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_tuangou, null);	
		saveInfoService = new SaveInfoService(getActivity());
		getDateFromHttp = new MyHttp(getActivity());
		add_car = (ImageView) view.findViewById(R.id.add_car);
		add_car.setOnClickListener(this);
		iv_more_back = (ImageView) view.findViewById(R.id.iv_more_back);
		iv_more_back.setOnClickListener(this);
		relativeLayout_more_title = (RelativeLayout)view.findViewById(R.id.relativeLayout_more_title);
		tv_more_title = (TextView)view.findViewById(R.id.tv_more_title);
		webView = (WebView)view.findViewById(R.id.tuangou_web);
		// Cache is bypassed here and also cleared on every initData, so each load goes to the
		// network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Page script reaches JsInterface as window.demo; only its @JavascriptInterface methods
		// are callable.
		webView.addJavascriptInterface(new JsInterface(getActivity(),1), "demo");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		add_car.setVisibility(View.VISIBLE);
		tv_more_title.setText(getActivity().getResources().getString(R.string.more_remai));
		themeChange();
		return view;
	}

	@Override
	public void onClick(View v) {
		// Back walks the WebView's own history; with no history the click does nothing.
		if(v == iv_more_back){
			if(webView.canGoBack()){
				webView.goBack();			
			}
		}else if(v == add_car){
			type = 2;
			initData();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("+++++++++", "++++++++++++");
		initData();
	}
	
	private void initData(){
		showProgress();
		// Publishes this WebView through a static field on UILApplication for other code to reach.
		UILApplication.webView_1 = webView;
		webView.setWebChromeClient(new MyWebChromeClient(getActivity()));
		webView.clearCache(true);
		webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
    		@Override
    		public void onPageFinished(WebView view, String url){
    			dismissProgress();
    			if(webView.canGoBack()){
    				iv_more_back.setVisibility(View.VISIBLE);
    			}else{
    				iv_more_back.setVisibility(View.INVISIBLE);
    			}
    		}
        });	
		loadUrl();
	}
	public void loadUrl(){
		// The saved token is appended to the URL; when StringUtils.isEmpty reports it empty it is
		// replaced by "".
		token = saveInfoService.getData("token");
		if(StringUtils.isEmpty(token)){
			token = "";
		}
		// Type 1 gives tuangouremai + appKey + "&type=0&token=" + token + "&s=221"; type 2 gives
		// tuangou_car + appKey + "&token=" + token; any other type leaves url unchanged.
		switch(type){
		case 1:
			url = Interfaces.tuangouremai + Interfaces.appKey
					+ "&type="+0+"&token="+token+"&s=221";
			break;
		case 2:
			url = Interfaces.tuangou_car + Interfaces.appKey
					+ "&token="+token;
			break;
		}
		webView.loadUrl(url);
		Log.e("MORE_URL", url);
	}
	@Override
	public void themeChange() {
		super.themeChange();
		relativeLayout_more_title.setBackgroundColor(Color.parseColor(themeColor));
	}
	private Handler tuangouramaiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;

			case MSG_PROGRESS_DISMISS:
				dismissProgress();	
				break;
			// Reads pdcDetailBean, set by the worker just before this message; the cast needs
			// getList2 to return a Serializable.
			case MSG_ADDDATA_PDCDETAIL:
				dismissProgress();
				Intent intent = new Intent();
				intent.putExtra("list_buff", (java.io.Serializable) pdcDetailBean.getList2());
				intent.putExtra("id",pdcDetailBean.getId());
				intent.putExtra("jid",jid);
				intent.putExtra("from", "productdetail");
				intent.putExtra("hprice", hprice);
				intent.putExtra("type","0");
				intent.putExtra("to", "2");
				intent.setClass(getActivity(), BuyActivity.class);
				getActivity().startActivity(intent);
				break;
			default:
				break;		
			}
		}
	};
	private void sendHandlerMessage(int what){
		Message msg = tuangouramaiHandler.obtainMessage();
		msg.what = what;
		tuangouramaiHandler.sendMessage(msg);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.e("------------", "---------");
		// Showing the fragment again reloads the page through initData; hiding it clears the saved
		// "moretype" value.
		if(!hidden){
			initData();
		}else{
			saveInfoService.saveData("moretype", "");		
		}
	}

	/**
	 * Both callpd02 overloads run the same detail fetch; the two-argument form fixes jid to "0".
	 */
	public class JsInterface {

		private Context mcontext;
		private int flag;

		public JsInterface(Context context,int flag) {
			mcontext = context;
			this.flag = flag;
		}

		/**
		 * WebView calls this on its own bridge thread, not on the thread that owns the views.
		 */
		@JavascriptInterface
		public void callpd02(String pid,String hprice) {
				// The POST body carries only appkey and the product id; hprice and jid are kept in
				// fields for the handler to pass on.
				postdata = "appkey="
				+ Interfaces.appKey
				+ "&id="
				+pid;
				ReMaiFragment.this.pid = pid;
				ReMaiFragment.this.hprice = hprice;
				jid = "0";
				showProgress();
				// The detail request runs on a fresh thread, and each outcome ends with a handler
				// message that dismisses progress or opens the buy screen.
				new Thread(new Runnable(){

					@Override
					public void run() {
						String content=getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCDETAIL, postdata);
						if(!TextUtils.isEmpty(content)){
							pdcDetailBean = ParseData.parsePdcDetail(content);
							if(pdcDetailBean!=null){
								// returns "0" toasts the bean's message and dismisses progress;
								// any other value opens BuyActivity.
								if(pdcDetailBean.getReturns().equals("0")){
									ToastUtil.showToast(pdcDetailBean.getMessage(), getActivity());
									sendHandlerMessage(MSG_PROGRESS_DISMISS);
								}else{
									sendHandlerMessage(MSG_ADDDATA_PDCDETAIL);
								}
							}else{
								sendHandlerMessage(MSG_PROGRESS_DISMISS);
							}
						}else{
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						}		
					}

				}).start();
		}
		@JavascriptInterface
		public void callpd02(String pid,String hprice,String jid) {
				postdata = "appkey="
				+ Interfaces.appKey
				+ "&id="
				+pid;
				ReMaiFragment.this.pid = pid;
				ReMaiFragment.this.hprice = hprice;
				ReMaiFragment.this.jid = jid;
				Log.e("jid", jid);
				showProgress();
				new Thread(new Runnable(){

					@Override
					public void run() {
						String content=getDateFromHttp.obtainDataForPost(Interfaces.URL_PDCDETAIL, postdata);
						if(!TextUtils.isEmpty(content)){
							pdcDetailBean = ParseData.parsePdcDetail(content);
							if(pdcDetailBean!=null){
								if(pdcDetailBean.getReturns().equals("0")){
									ToastUtil.showToast(pdcDetailBean.getMessage(), getActivity());
									sendHandlerMessage(MSG_PROGRESS_DISMISS);
								}else{
									sendHandlerMessage(MSG_ADDDATA_PDCDETAIL);
								}
							}else{
								sendHandlerMessage(MSG_PROGRESS_DISMISS);
							}
						}else{
							sendHandlerMessage(MSG_PROGRESS_DISMISS);
						}		
					}

				}).start();
		}
	}
}
