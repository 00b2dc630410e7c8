/*
 * Asks the user whether to update an app and, on confirmation, downloads the APK over HTTP in the
 * background and hands it to the system installer. The constructor stores the app name, download
 * URL and feature text, then shows the prompt dialog at once. Choosing download starts a
 * VersionDownloadTask with the stored URL. The task's onPreExecute creates the shared
 * progressDialog field, and doInBackground streams the file into the SystemUtils.FileMdr
 * directory, publishing each chunk's size. onPostExecute then closes the dialog and either
 * installs the returned path or shows a failure toast when that path is null.
 */
package pts.LianShang.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pts.LianShang.control.ToastUtil;
import pts.LianShang.widget.MyDiaLog;

/** 异步下载app */
public class DownLoadApkAsyn {
	
	private Context mAct;             //上下文
	private String appName;          //app名称
	private String appUrl;           //app地址
	private String appInfo;          //版本新特性信息
	private ProgressDialog progressDialog;

	/**
	 * The prompt is shown from the constructor, so the Context passed in must be able to host a
	 * dialog at construction time.
	 */
	public DownLoadApkAsyn(Context con, String appName, String jsonPath,String appInfo) {
		this.mAct = con;
		this.appUrl = jsonPath;
		this.appName=appName;
		this.appInfo=appInfo;
		showUpdateDialog(con);
	}
	
	/** 弹出提示更新的对话框*/
	public void showUpdateDialog(Context context){
		String title="提示";
		String info=appName+"发现新版本,确定更新吗？";
		// Non-empty feature text replaces the default new-version prompt entirely; isEmpty also
		// treats blank text and the literal "null" as empty.
		if(!StringUtils.isEmpty(appInfo)){
			info=appInfo;
		}
		final MyDiaLog mDialog=new MyDiaLog(context, title, info, "立即下载", "下次再说");
		 mDialog.setLocation(1);
		 mDialog.show();
		 mDialog.setClicklistener(new MyDiaLog.ClickListenerInterface() {
      	   public void doConfirm() {
				// A new task is created on every confirmation because an AsyncTask instance can be
				// executed only once.
				VersionDownloadTask vtask=new VersionDownloadTask();
				vtask.execute(appUrl);
      		    mDialog.dismiss();
      	   }
      	   public void doCancel() {
      		  mDialog.dismiss();
      	   }
    	});			
	}

	public String getName(String path_url) {
		// 得到文件名
		int index = path_url.lastIndexOf("=") + 1;
		String name = path_url.substring(index);
		return name;
	}

	// 安装apk
	public void installApk(String file_path) {
		Intent intent = new Intent();
		Log.i("file_path", file_path);
		intent.setAction(Intent.ACTION_VIEW);
		File file = new File(file_path);
		// A file URI with the APK MIME type lets the system package installer handle the intent.
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mAct.startActivity(intent);
	}

	// =========================将任务交给AsyncTask================
	class VersionDownloadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// onPreExecute用于异步处理前的操作
			progressDialog = new ProgressDialog(mAct,
					ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle("下载");
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute用于UI的更新
			if (progressDialog != null)
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

			// 下载失败时没有文件可安装
			if (result != null)
				installApk(result);
			else
				ToastUtil.showToast("下载失败！", mAct);

			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Progress accumulates because each published value is the byte count of one chunk:
			// chunks of 1024 and 512 bytes leave progress at 1536, measured against the max set
			// from the content length.
			progressDialog.setProgress(progressDialog.getProgress() + values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			if (progressDialog != null)
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			super.onCancelled();
		}

		@Override
		protected String doInBackground(String... params) {
			String path_url = params[0];
			String file_path = null;
			try {
				// Any exception leaves file_path null, which onPostExecute reports as a failed
				// download.
				file_path = downloadApk(path_url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return file_path;
		}

		public String downloadApk(String path_url) throws Exception {
			URL url = new URL(path_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5 * 1000);
			conn.connect();
			// The result starts as the directory path and gets the file name appended only on HTTP
			// 200; any other status returns null.
			String realFileUrl=SystemUtils.FileMdr;

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

				int length = conn.getContentLength();
				// The maximum is the server's Content-Length, so the bar counts bytes.
				progressDialog.setMax(length);

				InputStream is = conn.getInputStream();

				File mdk = new File(SystemUtils.FileMdr);
				if (!mdk.exists()) {
					mdk.mkdirs();
				}

				// The file name is everything after the last '/', e.g. ".../files/app-1.apk" gives
				// "app-1.apk"; any query string stays part of the name.
				String fileName = path_url.substring(
						path_url.lastIndexOf("/") + 1, path_url.length());
				realFileUrl+=fileName;

				File myTempFile = new File(mdk, fileName);

				// An existing file with the same name in the directory is overwritten.
				FileOutputStream os = new FileOutputStream(myTempFile);

				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
				// stream.
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					publishProgress(len);
				}
				os.close();
				is.close();
			} else {
				realFileUrl = null;
			}
			conn.disconnect();
			return realFileUrl;
		}
	}
}
