/*
 * Lets a signed-in user rate and review the item identified by the id and orderId in the launching
 * Intent, and posts the review to the server. initview builds a fixed request prefix from those
 * two values. The send button checks for a stored token, a rating of at least one star and
 * non-empty text, appends them to the prefix and runs CommentTask on a Timer thread. The task
 * posts the request, parses the reply and tells commentHandler on the main thread either to
 * dismiss progress or, on success, to show a toast and close the screen.
 */
package pts.LianShang.qsyyw3322;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import java.util.Timer;
import java.util.TimerTask;

import pts.LianShang.control.MyHttp;
import pts.LianShang.control.ParseData;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.ToastUtil;
import pts.LianShang.data.Interfaces;
import pts.LianShang.data.PdcCommentBean;
import pts.LianShang.data.PdcCommentListBean;
import pts.LianShang.utils.StringUtils;

public class CommentWriteActivity extends BaseActivity implements View.OnClickListener {

	private static final int MSG_PROGRESS_SHOW = 1;
	private static final int MSG_PROGRESS_DISMISS = 2;
	private static final int MSG_COMMENT_SUCCESS = 4;

	private Timer timer;
	private MyHttp getDateFromHttp;

	private RelativeLayout relative_title;
	private ImageView imageView_back;
	private Button btn_comment;
	private RatingBar ratingBar;
	private EditText edit_comment;

	private String postdata_sendcomment, postdata_sendcomment_1;
	private PdcCommentBean pdcCommentBean;
	private PdcCommentListBean pdcCommentListBean;

	private SaveInfoService saveInfoService;

	private String orderId = "", id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.write_pin_jia);
		initview();
	}

	private void initview() {
		getDateFromHttp = new MyHttp(CommentWriteActivity.this);
		saveInfoService = new SaveInfoService(this);

		relative_title = (RelativeLayout) findViewById(R.id.relative_comment_1);
		imageView_back = (ImageView) findViewById(R.id.image_back);
		imageView_back.setOnClickListener(this);
		btn_comment = (Button) findViewById(R.id.btn_comment_send);
		btn_comment.setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.comit_ratingBar);
		edit_comment = (EditText) findViewById(R.id.edit_comment);
		id = getIntent().getStringExtra("id");
		orderId = getIntent().getStringExtra("orderId");
		// Built once here, and onClick appends the token, score and text for each send.
		postdata_sendcomment_1 = "appkey=" + Interfaces.appKey + "&id=" + id + "&orderId=" + orderId;
		themeChange();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.btn_comment_send:
			// An empty or missing token counts as not logged in.
			if (!TextUtils.isEmpty(saveInfoService.getData("token"))) {
				// A rating below one star blocks the send, and half steps above that pass this
				// check.
				if (ratingBar.getRating() < 1) {
					ToastUtil.showToast("请评价星级！", CommentWriteActivity.this);
				} else {
					String content = edit_comment.getText().toString();
					if (TextUtils.isEmpty(content)) {
						ToastUtil.showToast("评论内容不能为空！", CommentWriteActivity.this);
					} else {
						// The score is the star rating doubled, and the float product is appended
						// as text, so 3.5 stars sends num=7.0. The comment text goes through
						// StringUtils.encode before it joins the form body.
						postdata_sendcomment = postdata_sendcomment_1 + "&token=" + saveInfoService.getData("token") + "&num=" + (ratingBar.getRating() * 2)
								+ "&pinglun=" + StringUtils.encode(content);
						timer = new Timer();
						// Runs with no delay on a fresh Timer for each send.
						timer.schedule(new CommentTask(), 0);
					}
				}
			} else
				ToastUtil.showToast("请用户先登录！", CommentWriteActivity.this);
			break;
		default:
			break;
		}

	}

	public void themeChange() {
		super.themeChange();
		relative_title.setBackgroundColor(Color.parseColor(themeColor));
		btn_comment.setBackgroundColor(Color.parseColor(themeColor));
	}

	// 异步加载
	private Handler commentHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS_SHOW:
				showProgress();
				break;
			case MSG_PROGRESS_DISMISS:
				dismissProgress();
				break;
			// On success the screen closes after the toast, returning to the caller.
			case MSG_COMMENT_SUCCESS:
				dismissProgress();
				ToastUtil.showToast("评论成功！", CommentWriteActivity.this);
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void sendHandlerMessage(int what) {
		Message msg = commentHandler.obtainMessage();
		msg.what = what;
		commentHandler.sendMessage(msg);
	}

	private class CommentTask extends TimerTask {

		@Override
		public void run() {
			// Gives this timer thread a message queue, which Android requires before a Handler or
			// Toast is created on it. The failure toast below runs on this thread.
			Looper.prepare();
			sendHandlerMessage(MSG_PROGRESS_SHOW);
			String contents = getDateFromHttp.obtainDataForPost(Interfaces.URL_PDC_COMMENT, postdata_sendcomment);
			if (!TextUtils.isEmpty(contents)) {
				pdcCommentBean = ParseData.parsePdcComment(contents);
				if (pdcCommentBean != null) {
					// A returns value of "0" means the comment was refused. The server's message
					// is shown and progress is dismissed, leaving the form open to try again. Any
					// other value counts as success.
					if (pdcCommentBean.getReturns().equals("0")) {
						ToastUtil.showToast(pdcCommentBean.getMessage(), CommentWriteActivity.this);
						sendHandlerMessage(MSG_PROGRESS_DISMISS);
					} else {
						sendHandlerMessage(MSG_COMMENT_SUCCESS);
					}
				} else
					sendHandlerMessage(MSG_PROGRESS_DISMISS);
			} else
				sendHandlerMessage(MSG_PROGRESS_DISMISS);
			// Quitting before loop means loop only drains what is already queued on this thread
			// and then returns, ending run.
			Looper.myLooper().quitSafely();
			Looper.loop();
		}
	}
}
