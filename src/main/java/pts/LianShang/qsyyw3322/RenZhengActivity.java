/*
 * Loads the image of a certification document and shows it, with tap-to-enlarge. onCreate
 * schedules a RenZhengTask 380 ms later on a Timer thread. The task posts the app key, reads the
 * "img" URL from the JSON reply into image, and tells renZhengHandler to show it through
 * ImageLoader on the main thread. Until that URL arrives, image stays empty and taps on the
 * picture do nothing.
 */
package pts.LianShang.qsyyw3322;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.photozoom.PhotoViewAttacher;
import pts.LianShang.widget.ImageDialog;

/**
 * 认证营业执照
 */
public class RenZhengActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout relative_title;
	private ImageView image_back, image_renzheng;
	// 用来显示图片
	private ImageLoader imageLoader;
	/**
	 * Starts as an empty string rather than null, so the TextUtils.isEmpty checks hold before the
	 * fetch has finished.
	 */
	private String image="";

	private MyHttp getDateFromHttp;
	private Timer timer;
	private String postdata;
	/**
	 * Kept as a field so the dialog's cancel listener can clean up the zoom helper that belongs to
	 * the currently open dialog.
	 */
	private PhotoViewAttacher mAttacher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renzheng);
		getDateFromHttp = new MyHttp(this);
		imageLoader=ImageLoader.getInstance();
		
		relative_title = (RelativeLayout) findViewById(R.id.relative_renzheng_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(this);
		image_renzheng = (ImageView) findViewById(R.id.image_renzheng);
		image_renzheng.setOnClickListener(this);
		
		themeChange();
		postdata = "appkey=" + Interfaces.appKey;
		timer = new Timer();
		// The fetch runs once, 380 ms after creation, on the Timer's background thread.
		timer.schedule(new RenZhengTask(), 380);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.image_renzheng://点击放大图片
			if(!TextUtils.isEmpty(image)){
				final ImageDialog imageDialog=new ImageDialog(this,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, R.style.MyThemeDialog);
				ImageView image_dialog=(ImageView) imageDialog.findViewById(R.id.image_dialog);
				// The dialog reuses the drawable already shown in the page instead of loading the
				// URL again.
				Drawable drawable=image_renzheng.getDrawable();
				image_dialog.setImageDrawable(drawable);
				// PhotoViewAttacher adds pinch zoom to the dialog image; a single tap on it
				// cancels the dialog.
				mAttacher = new PhotoViewAttacher(image_dialog);
				mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						imageDialog.cancel();
					}
				});
				imageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mAttacher != null) {
							mAttacher.cleanup();
						}
					}
				});
				// Touching outside also cancels the dialog, which goes through the same onCancel
				// cleanup as a tap.
				imageDialog.setCanceledOnTouchOutside(true);
				imageDialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
	}

	private class RenZhengTask extends TimerTask {
		@Override
		public void run() {
			// Prepares a Looper on this Timer thread so work that needs one, such as the toast,
			// can run there.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String content = getDateFromHttp.obtainDataForPost(Interfaces.URL_RENZHENG, postdata);
			if(!TextUtils.isEmpty(content)){
				try {
					JSONObject jsonObject=new JSONObject(content);
					// A returns value of "0" means failure: the message is toasted and only the
					// progress indicator is dismissed. A missing key throws JSONException, which
					// is handled like an empty reply.
					if(jsonObject.getString("returns").equals("0")){
						ToastUtil.showToast(jsonObject.getString("message"), RenZhengActivity.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					}else{
						// image is written on the timer thread and read in the handler only after
						// MSG_ADDDATA arrives, so the URL is set before it is displayed.
						image=jsonObject.getString("img");
						sendHandlerMessage(MSG_ADDDATA);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
				}
			}else{
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			}
			// quitSafely and then loop handles any messages already due, such as the toast, and
			// then lets the thread end.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}



	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_ADDDATA = 3;

	private Handler renZhengHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			case MSG_ADDDATA:
				dismissProgress();
				// An empty "img" value leaves the placeholder image in place.
				if(!TextUtils.isEmpty(image)){
					imageLoader.displayImage(image, image_renzheng);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called from the timer thread; the message is handled on the main thread that created
	 * renZhengHandler.
	 */
	private void sendHandlerMessage(int what) {
		Message msg = renZhengHandler.obtainMessage();
		msg.what = what;
		renZhengHandler.sendMessage(msg);
	}

}
