/*
 * Performs blocking HTTP requests and returns the response body as a string. obtainData issues a
 * GET and decodes the body as GBK, while obtainDataForPost sends a form-encoded body and reads the
 * reply as UTF-8. Network failures are not thrown: an error code is posted to a Handler that shows
 * a toast, and the caller gets null (GET) or an empty string (POST). The calls block, so they
 * belong off the main thread, while the Handler is tied to the thread that constructs the object.
 */
package pts.LianShang.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 类功能描述： （连接数据传送到网络）
 */
public class MyHttp {
	/**
	 * Used only by the handler, to show the error toasts.
	 */
	private Context mContext;
	
	public MyHttp(Context context) {
		this.mContext=context;
	}

	/**
	 * Returns the decoded body only for status 200. Any other status, a code of -1 or an
	 * IOException gives null, and the IOException case also posts code 3.
	 */
	public String obtainData(String serURL) {

		URL dataurl = null;
		HttpURLConnection httpURLConnection = null;
		String response = null;
		String response_end = null;
		Log.e("url", serURL);
		try {
			dataurl = new URL(serURL);

			if (dataurl != null) {

				httpURLConnection = (HttpURLConnection) dataurl.openConnection();
				httpURLConnection.setRequestMethod("GET");
				httpURLConnection.setDoInput(true);

				// Connecting and reading each time out after 20 * 1000 = 20000 ms; a timeout
				// surfaces as an IOException and is handled in the catch below.
				httpURLConnection.setConnectTimeout(20 * 1000);
				httpURLConnection.setReadTimeout(20 * 1000);

				// 发送

				httpURLConnection.connect();

				// 接受

				int response_code = httpURLConnection.getResponseCode();

				if (response_code == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = httpURLConnection.getInputStream();

					ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
					int n;
					// The body is copied in 2000-byte chunks into a memory buffer, so the whole
					// response is held before decoding.
					byte[] b = new byte[2000];

					while ((n = inputStream.read(b)) != -1) {
						byteBuffer.write(b, 0, n);

					}
					// Decoding the full buffer at once keeps GBK characters whose bytes straddle
					// two chunks intact.
					response = byteBuffer.toString("gbk");

					inputStream.close();

					httpURLConnection.disconnect();

					response_end = response;

				} else if (response_code == -1) {
					// A code of -1 means no valid HTTP status could be read; the result is null as
					// for other non-200 codes.
					httpURLConnection.disconnect();
					response_end = null;
				} else {
					response_end = null;
				}
			} else {
				response_end = null;
			}

		}
		catch (IOException e1) {

			sendHandlerMessage(3);
		} finally {
			// Runs on every path, so the connection is released even after an exception.
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}

		return response_end;

	}

	/**
	 * The data is written as-is, so it must already be form-encoded, such as "a=1&b=2". The
	 * response lines are joined without their line breaks. After any exception an error code is
	 * posted (1 for FileNotFoundException, 2 for an unknown host, 3 otherwise) and an empty string
	 * is returned.
	 */
	public String obtainDataForPost(String serURL, String data) {
		StringBuffer result = new StringBuffer();
		URL url = null;
		HttpURLConnection httpURLConnection = null;

		try {
			// The log shows the request as a query string for reading only; the data itself goes
			// in the request body.
			Log.e("url", serURL + "?" + data);
			url = new URL(serURL);

			if (url != null) {
				// 发送

				httpURLConnection = (HttpURLConnection) url.openConnection();
				httpURLConnection.setRequestMethod("POST");// 提交模式

				httpURLConnection.setDoInput(true);
				httpURLConnection.setDoOutput(true);// 是否输入参数
				httpURLConnection.setUseCaches(false);

				httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpURLConnection.setRequestProperty("charset", "UTF-8");

				httpURLConnection.setReadTimeout(30000);
				httpURLConnection.setConnectTimeout(30000);

				// Writing the body sends the request; reading getInputStream afterwards waits for
				// the reply.
				DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
				dos.write(data.getBytes("utf-8"));
				dos.flush();
				dos.close();

				BufferedReader in = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "utf-8"));
				String readLine = null;
				while ((readLine = in.readLine()) != null) {
					result.append(readLine);

				}

				in.close();

			}

			return result.toString();
		} catch (FileNotFoundException e) {
			sendHandlerMessage(1);
		} catch (UnknownHostException e) {
			sendHandlerMessage(2);
		} catch (Exception e) {

			Log.e("error", e.toString());
			sendHandlerMessage(3);

		} finally {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		// Reached only after one of the catch blocks has run.
		return "";

	}

	/**
	 * Built when the object is constructed, so it is bound to that thread's Looper, which that
	 * thread must have, as the main thread does. Only codes 2 and 3 show a toast.
	 */
	private Handler typeHandler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {

			if (msg.what == 2) {
				ToastUtil.showToast("请检查你的网络！", mContext);

			} else if (msg.what == 3) {
				ToastUtil.showToast("网络不给力！", mContext);
			}

		}

	};

	/**
	 * Posting instead of calling directly makes the toast appear on the handler's thread even when
	 * the request ran on a worker thread.
	 */
	private void sendHandlerMessage(int i) {
		Message msg = typeHandler.obtainMessage();
		msg.what = i;
		typeHandler.sendMessage(msg);
	}

}
