/*
 * Builds a screen of eight buttons that open other screens, plus an update check.
 * onActivityCreated measures the display, sizes the three button rows and each button's top icon
 * from it, and routes every click to onClick. Most clicks just start an activity. The update
 * button builds a POST body and runs MoreTask on a Timer thread, which reports back only through
 * moreHandler, so progress and the download start run on the handler's thread. updata_url and
 * updata_info are written by the task and read by the handler.
 */
package pts.LianShang.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.qsyyw3322.AboutUsActivity;
import pts.LianShang.qsyyw3322.ContactUsActivity;
import pts.LianShang.qsyyw3322.FeedbackActivity;
import pts.LianShang.qsyyw3322.MainActivity;
import pts.LianShang.qsyyw3322.ActivitySortSecond;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.RenZhengActivity;
import pts.LianShang.qsyyw3322.ServiceCenterActivity;
import pts.LianShang.utils.DownLoadApkAsyn;
import pts.LianShang.utils.SystemUtils;

public class MoreFragment extends BaseFragment implements View.OnClickListener{

	private TextView tv_more_title,tv_line;
	private Button btn_more_news,btn_more_about,btn_more_contact,btn_more_kefu,
		btn_more_fankui,btn_more_shaomiao,btn_more_updata,btn_more_renzheng;
	private MyHttp getDateFromHttp;

	private LinearLayout linear_btns_1,linear_btns_2,linear_btns_3;
	private DisplayMetrics displayMetrics;
	private Intent intent;
	private Timer timer;
	/**
	 * POST body for the update request; set in onClick just before MoreTask is scheduled, and read
	 * by that task.
	 */
	private String postdata;
	/**
	 * Download address from the last update response; while it is empty, MSG_UPDATA starts no
	 * download.
	 */
	private String updata_url = "";
	private String updata_info = "";
	/**
	 * Holds the display width in pixels, the base for the row heights.
	 */
	private int dpwidth;

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	//检测更新
	private static final int MSG_UPDATA = 3;
	
	/**
	 * Handler() with no Looper binds to the thread that constructs the fragment, so messages sent
	 * from the timer thread are handled on that thread, where the progress and download work runs.
	 */
	private Handler moreHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;

			case MSG_PROGRESS_DISMISS:
				dismissProgress();	
				break;
			// Reached only when the server reported a version other than the current one; progress
			// is dismissed first, then the download helper gets the app name from resources.
			case MSG_UPDATA:
				dismissProgress();	
				if(!TextUtils.isEmpty(updata_url)){
					String appName = getActivity().getResources().getString(R.string.app_name);
					new DownLoadApkAsyn(getActivity(), appName, updata_url, updata_info);
				}
				break;

			default:
				break;			
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_more, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		// Metrics must be filled before setBtnsHeight and setBtnDrawable run, since they read
		// dpwidth and scaledDensity.
		displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);		
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		dpwidth = displayMetrics.widthPixels;
		getDateFromHttp = new MyHttp(getActivity());
		
		linear_btns_1 = (LinearLayout)getView().findViewById(R.id.linearlayout_more_btns_1);
		setBtnsHeight(linear_btns_1);
		linear_btns_2 = (LinearLayout)getView().findViewById(R.id.linearlayout_more_btns_2);
		setBtnsHeight(linear_btns_2);
		linear_btns_3 = (LinearLayout)getView().findViewById(R.id.linearlayout_more_btns_3);
		setBtnsHeight(linear_btns_3);
		tv_more_title = (TextView)getView().findViewById(R.id.tv_more_title);
		// A title set on MainActivity's static field wins; otherwise the string resource is used.
		if(!TextUtils.isEmpty(MainActivity.tv_more_title)){
			tv_more_title.setText(MainActivity.tv_more_title);
		}else{
			tv_more_title.setText(getResources().getString(R.string.main_btns_5));
		}
		
		tv_line = (TextView)getView().findViewById(R.id.tv_line);
		// The line spans two thirds of the screen width, e.g. 1080 px gives 720 px.
		tv_line.getLayoutParams().width = displayMetrics.widthPixels*2/3;
		
		btn_more_news = (Button)getView().findViewById(R.id.btn_more_1);
		btn_more_news.setOnClickListener(this);
		setBtnDrawable(btn_more_news,R.drawable.more_news_icon);
		
		btn_more_about = (Button)getView().findViewById(R.id.btn_more_2);
		btn_more_about.setOnClickListener(this);
		setBtnDrawable(btn_more_about,R.drawable.more_about_icon);
		
		btn_more_contact = (Button)getView().findViewById(R.id.btn_more_3);
		btn_more_contact.setOnClickListener(this);
		setBtnDrawable(btn_more_contact,R.drawable.more_contact_icon);
		
		btn_more_kefu = (Button)getView().findViewById(R.id.btn_more_4);
		btn_more_kefu.setOnClickListener(this);
		setBtnDrawable(btn_more_kefu,R.drawable.more_service_icon);
		
		btn_more_fankui = (Button)getView().findViewById(R.id.btn_more_5);
		btn_more_fankui.setOnClickListener(this);
		setBtnDrawable(btn_more_fankui,R.drawable.more_feedback_icon);
		
		// IDs jump from btn_more_5 to btn_more_7; each ID looked up here must exist in the layout
		// or findViewById returns null.
		btn_more_shaomiao = (Button)getView().findViewById(R.id.btn_more_7);
		btn_more_shaomiao.setOnClickListener(this);
		setBtnDrawable(btn_more_shaomiao,R.drawable.more_code_icon);
		
		btn_more_updata = (Button)getView().findViewById(R.id.btn_more_8);
		btn_more_updata.setOnClickListener(this);
		setBtnDrawable(btn_more_updata,R.drawable.more_update_icon);
		
		btn_more_renzheng = (Button)getView().findViewById(R.id.btn_more_9);
		btn_more_renzheng.setOnClickListener(this);
		setBtnDrawable(btn_more_renzheng,R.drawable.more_certificate_icon);
		// Runs last, once tv_more_title is bound, since themeChange paints that view.
		themeChange();
	}
	
	/**
	 * Puts the icon above the text at 80 px scaled by scaledDensity/1.5, e.g. scaledDensity 3.0
	 * gives 160 x 160 and 1.5 gives 80 x 80; setCompoundDrawables draws nothing without these
	 * bounds.
	 */
	private void setBtnDrawable(Button btn,int id){		
		Drawable drawable = getResources().getDrawable(id);
		drawable.setBounds(0,0,(int) ((80*(displayMetrics.scaledDensity/1.5))), (int) ((80*(displayMetrics.scaledDensity/1.5))));  
		//摆放方向  左 上 右 下  null不设置  
		btn.setCompoundDrawablePadding(-5);//设置文字和图片的间隔  
		btn.setCompoundDrawables(null, drawable, null, null); 
	}
	
	/**
	 * Sets a row's height to a third of the screen width less 2 px; integer division floors, e.g.
	 * 1080 gives 1078/3 = 359.
	 */
	private void setBtnsHeight(View view){
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) view.getLayoutParams();
		params.height=(dpwidth-2)/3;
		view.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more_1:
			intent = new Intent(getActivity(), ActivitySortSecond.class);
			startActivity(intent);
			break;
		case R.id.btn_more_2:
			intent = new Intent(getActivity(), AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_more_3:
			intent = new Intent(getActivity(), ContactUsActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_more_4:
			intent = new Intent(getActivity(), ServiceCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_more_5:
			intent = new Intent(getActivity(), FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_more_7:
			intent = new Intent(getActivity(), CaptureActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_more_8:
			// Reading the version name can throw; then no request is made and a toast reports it.
			try {
				postdata = "appkey="+Interfaces.appKey
						+"&version="+SystemUtils.getVersionName(getActivity());
				// A new Timer per click runs MoreTask once, with no delay, on the Timer's own
				// thread instead of the click thread.
				timer=new Timer();
				timer.schedule(new MoreTask(), 0);			
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast("无法获取版本号！", getActivity());
			}

			break;
		case R.id.btn_more_9:
			intent = new Intent(getActivity(), RenZhengActivity.class);
			startActivity(intent);
			break;	
		default:
			break;
		}		
	}
	@Override
	public void themeChange() {
		super.themeChange();
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
		// themeColor must hold a valid colour.
		tv_more_title.setBackgroundColor(Color.parseColor(themeColor));
	}
	
	private class MoreTask extends TimerTask{

		@Override
		public void run() {
			// Each click makes a new Timer thread, so prepare runs once per thread and does not
			// throw for a second Looper.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content=getDateFromHttp.obtainDataForPost(Interfaces.URL_APP_UPDATA, postdata);
			if(!TextUtils.isEmpty(content)){
				try {
					JSONObject jsonObject=new JSONObject(content);
					// Any returns value other than "0" must come with url and upinfo, or getString
					// throws JSONException and progress is just dismissed.
					if(jsonObject.getString("returns").equals("0")){
						ToastUtil.showToast("当前版本是最新版本！", getActivity());
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}else{
						updata_url = jsonObject.getString("url");
						updata_info = jsonObject.getString("upinfo");
						sendHandlerMessage(MSG_UPDATA);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			}else{
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// quitSafely before loop() makes loop() deliver only messages already due and then
			// return, so the timer thread does not stay blocked.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
		
	}

	/**
	 * Each result path in MoreTask ends with one of these messages, so the progress shown at its
	 * start is dismissed; Handler.sendMessage may be called from any thread.
	 */
	private void sendHandlerMessage(int what){
		Message msg = moreHandler.obtainMessage();
		msg.what = what;
		moreHandler.sendMessage(msg);
	}
}
