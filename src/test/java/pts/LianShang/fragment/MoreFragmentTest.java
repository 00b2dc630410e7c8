/*
 * Taps the buttons of MainActivity's more tab and checks what each one opens: web pages and their
 * loaded text, the scanner, feedback, a zoomable certificate and the update check. The main field
 * is filled lazily by tap, so each test shares one started activity across all its taps. Toasts
 * are read directly after idling the main looper, or through waitToast when a server reply must
 * arrive first. The update test checks the downloaded package and its install intent, then raises
 * the installed version so the same check reports it is current.
 */
package pts.LianShang.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pts.LianShang.AppTest;
import pts.LianShang.control.SaveInfoService;
import pts.LianShang.qsyyw3322.AboutUsActivity;
import pts.LianShang.qsyyw3322.ContactUsActivity;
import pts.LianShang.qsyyw3322.FeedbackActivity;
import pts.LianShang.qsyyw3322.MainActivity;
import pts.LianShang.qsyyw3322.R;
import pts.LianShang.qsyyw3322.RenZhengActivity;
import pts.LianShang.qsyyw3322.ServiceCenterActivity;
import pts.LianShang.widget.ImageDialog;
import pts.LianShang.widget.MyDiaLog;

public class MoreFragmentTest extends AppTest {
	/**
	 * Null at the start of each test, because JUnit makes a new instance per test method; tap
	 * fills it on first use.
	 */
	private MainActivity main;

	/** MainActivity → the more tab → the given button. */
	private void tap(int button) throws Exception {
		// Only the first tap of a test starts MainActivity and opens the more tab; later taps
		// reuse both.
		if (main == null) {
			main = start(MainActivity.class, null);
			tab(main, R.id.btn_main_a5, "more");
		}
		main.getSupportFragmentManager().findFragmentByTag("more").getView().findViewById(button).performClick();
	}

	private static String toast() {
		// Runs pending main-looper work first, so a toast posted by the click exists before the
		// latest one is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eachButtonReachesItsScreenWithTheStandInsPage() throws Exception {
		tap(R.id.btn_more_2);
		final WebView about = (WebView) next(main, AboutUsActivity.class).findViewById(R.id.webview_aboutus);
		// The about and service pages are loaded with a base URL and the contact page without one,
		// so each wait watches the matching shadow record.
		waitFor(() -> shadowOf(about).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(about).getLastLoadDataWithBaseURL().data.contains("关于链商"));
		tap(R.id.btn_more_3);
		final WebView contact = (WebView) next(main, ContactUsActivity.class).findViewById(R.id.webview_contactus);
		waitFor(() -> shadowOf(contact).getLastLoadData() != null);
		assertTrue(shadowOf(contact).getLastLoadData().data.contains("客服电话：400-800-6611"));
		tap(R.id.btn_more_4);
		final WebView service = (WebView) next(main, ServiceCenterActivity.class).findViewById(R.id.webview_servicecenter);
		waitFor(() -> shadowOf(service).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(service).getLastLoadDataWithBaseURL().data.contains("在线客服时间"));
		tap(R.id.btn_more_7);
		// Only the scanner screen's message text is checked here.
		assertTrue(texts(next(main, CaptureActivity.class).getWindow().getDecorView()).contains("无法扫描二维码"));
	}

	@Test
	public void feedbackIsStoredWhenLoggedInAndRefusedEmptyOrLoggedOut() throws Exception {
		tap(R.id.btn_more_5);
		FeedbackActivity feedback = next(main, FeedbackActivity.class);
		// Three refusals in order: empty text, no token stored, then a token the server rejects.
		// Only the third needs a server reply, hence waitToast there instead of toast.
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals("反馈内容不能为空！", toast());
		((EditText) feedback.findViewById(R.id.edit_feedback_content)).setText("希望增加夜间配送");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		assertEquals("请用户登录帐号", toast());
		new SaveInfoService(feedback).saveData(SaveInfoService.KEY_TOKEN, "expired");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		waitToast("请先登录");
		login();
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		waitToast("反馈成功！");
		// feedback_list returns what the server stored; exactly one entry shows the refused
		// submissions left nothing behind.
		JSONArray stored = new JSONArray(post("feedback_list.php", ""));
		assertEquals(1, stored.length());
		assertEquals("zhangsan", stored.getJSONObject(0).getString("name"));
		assertEquals("希望增加夜间配送", stored.getJSONObject(0).getString("message"));
	}

	@Test
	public void certificateOpensInAZoomDialogThatATapCloses() throws Exception {
		tap(R.id.btn_more_9);
		RenZhengActivity renzheng = next(main, RenZhengActivity.class);
		final ImageView image = (ImageView) renzheng.findViewById(R.id.image_renzheng);
		waitFor(() -> image.getDrawable() != null);
		image.performClick();
		ImageDialog dialog = (ImageDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageView zoom = (ImageView) dialog.findViewById(R.id.image_dialog);
		// The dialog shows the very same Drawable object with a MATRIX scale type, which lets it
		// be scaled and moved by a matrix.
		assertSame(image.getDrawable(), zoom.getDrawable());
		assertEquals(ImageView.ScaleType.MATRIX, zoom.getScaleType());
		long now = SystemClock.uptimeMillis();
		// A down and an up at one point 50 ms apart make a tap; idling 500 ms lets any delayed
		// handling run before the dialog is checked.
		zoom.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		zoom.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void updateCheckOffersTheNewerVersionForDownloadOrSaysItIsTheLatest() throws Exception {
		tap(R.id.btn_more_8);
		// The update check answers after a server reply, so the test waits for the MyDiaLog
		// offering version 1.1.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDiaLog);
		MyDiaLog dialog = (MyDiaLog) ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().startsWith("链商1.1版"));
		// Confirming starts a download and then an install intent for the file, whose name and
		// bytes are read back from the intent's data path.
		dialog.findViewById(R.id.button_y).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("LianShang.apk", apk.getName());
		assertEquals("LianShang 1.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

		// Setting the installed versionName to the offered 1.1 makes the same check report that no
		// newer version exists.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1";
		tap(R.id.btn_more_8);
		waitToast("当前版本是最新版本！");
	}
}
