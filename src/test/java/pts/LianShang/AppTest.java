package pts.LianShang;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pts.LianShang.control.SaveInfoService;
import pts.LianShang.qsyyw3322.MainActivity;

/**
 * Base of the app's tests: starts the backend stand-in (stubs/server) fresh for each test and
 * gives helpers to wait for the app's worker threads and to read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private Process server;

	@Before
	public void startServer() throws Exception {
		server = new ProcessBuilder("python3", "stubs/server/server.py").inheritIO().start();
		// Up to 100 tries 50 ms apart, about 5 s, until port 8321 accepts a connection.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", 8321)) {
				return;
			} catch (Exception e) {
				Thread.sleep(50);
			}
		}
		throw new IllegalStateException("backend stand-in did not start");
	}

	@After
	public void stopServer() throws Exception {
		server.destroy();
		// Waiting for exit frees port 8321 before the next test starts its own server.
		server.waitFor();
	}

	/** Each TimerTask's thread leaves its Looper when the task is done. */
	@After
	public void timerThreadsLeaveLooper() throws Exception {
		// java.util.Timer names its threads "Timer-N". One still inside Looper.loop means a task's
		// loop never ended.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
					for (StackTraceElement e : t.getValue()) {
						if (t.getKey().getName().startsWith("Timer-") && e.getClassName().equals("android.os.Looper")
								&& e.getMethodName().endsWith("loop")) {
							return false;
						}
					}
				}
				return true;
			}
		});
	}

	/** Posts a form to the backend stand-in, as a second party (another device, the SMS outbox). */
	public static String post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8321/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Serves one fixed reply at path on the port (0: any free one), as another backend would; stop it when done. */
	public static HttpServer serve(int port, String path, final byte[] reply) throws IOException {
		// Port 0 binds any free port, and getAddress() tells which one.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The length is fixed from reply, and the same bytes are sent on every request.
				exchange.sendResponseHeaders(200, reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		http.start();
		return http;
	}

	/** Logs the seeded user zhangsan in at the stand-in and saves the token as the login screen does. */
	public static String login() throws Exception {
		String token = new org.json.JSONObject(post("login.php", "appkey=611&name=zhangsan&pwd=123456")).getString("token");
		SaveInfoService save = new SaveInfoService(RuntimeEnvironment.getApplication());
		save.saveData(SaveInfoService.KEY_TOKEN, token);
		save.saveData(SaveInfoService.KEY_NAME, "zhangsan");
		return token;
	}

	/** Every order the stand-in holds, as the shop's back office sees them. */
	public static JSONArray orders() throws Exception {
		return new JSONArray(post("order_list.php", ""));
	}

	/** Runs the main looper until the condition holds (the app's TimerTasks post to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 400 rounds with a 25 ms sleep, about 10 s. Each round runs queued main-looper
		// messages, so handlers fed by Timer threads run.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("condition not met in time");
	}

	/** Lets the app's pending work settle for a while. */
	public static void settle(long millis) throws Exception {
		for (long t = 0; t < millis; t += 25) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	public static void waitText(Activity a, String part) throws Exception {
		waitText(a.getWindow().getDecorView(), part);
	}

	public static void waitText(final View view, final String part) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(view).contains(part);
			}
		});
	}

	public static void waitToast(final String toast) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Clicks, then waits for the toast with the given text. */
	public static void clickUntilToast(Activity a, int id, String toast) throws Exception {
		// Clearing first stops an identical earlier toast from passing the wait.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitToast(toast);
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The intent the activity started last (waited for), checked to open cls. */
	public static Intent started(final Activity from, Class<?> cls) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		// getNextStartedActivity consumes the intent, so the next call sees the one after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The activity the given one started last, built and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
		return start(cls, started(from, cls));
	}

	/** Taps a bottom button of the main screen and returns the tab's fragment. */
	public static Fragment tab(MainActivity main, int button, String tag) throws Exception {
		main.findViewById(button).performClick();
		settle(100);
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	public static void click(View list, int position) {
		AdapterView<?> v = (AdapterView<?>) list;
		// A fresh row view is built for the click, and the row id equals the position.
		v.performItemClick(v.getAdapter().getView(position, null, v), position, position);
	}

	/** The text of view id in each row of the list, joined by '|' ("?" for a row without it). */
	public static String rows(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			sb.append(text == null ? "?" : text.getText()).append('|');
		}
		return sb.toString();
	}

	public static void waitRows(final ListView list, final int id, String expected) throws Exception {
		try {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return rows(list, id).equals(expected);
				}
			});
		} catch (AssertionError e) {
			assertEquals(expected, rows(list, id));
		}
	}

	/** The texts of each row of the list or grid, a row ending with '/'. */
	public static String cells(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list))).append('/');
		}
		return sb.toString();
	}

	public static void waitCells(final AdapterView<?> list, final String shown) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cells(list).equals(shown);
			}
		});
	}

	/** Every shown text under the view, in order, joined by '|'. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// An invisible or gone view hides its whole subtree. Empty texts are skipped below.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
