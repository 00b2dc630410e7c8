/*
 * Shows a web page built from the zuhechaxun address and app key inside a WebView, under a themed
 * title bar with a back button. Scripts on the page can call callpd on an object named "demo" to
 * open ProductDetailActivity for an id. Links to a host other than the start URL's host open in an
 * outside viewer, and links to the same host stay in the WebView. Page loads toggle the progress
 * indicator and the back button. Finishing a page stores "-1" under "moretype", and hiding the
 * fragment stores an empty string there.
 */
package pts.LianShang.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pts.LianShang.control.SaveInfoService;
import pts.LianShang.control.UILApplication;
import pts.LianShang.data.Interfaces;
import pts.LianShang.qsyyw3322.ProductDetailActivity;
import pts.LianShang.qsyyw3322.R;

public class ZuhechaxunFragment extends BaseFragment {

	private WebView webView;
	private View view;
	private ImageView iv_more_back;
	private String url;
	private RelativeLayout relativeLayout_more_title;
	private TextView tv_more_title;
	private SaveInfoService saveInfoService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_zuhechaxun, null);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();
	}
	/**
	 * callpd passes the id as a String extra named "id", so the receiving activity must read it as
	 * a string.
	 */
	public class JsInterface {
		private Context mcontext;

		public JsInterface(Context context) {
			mcontext = context;
		}

		@JavascriptInterface
		public void callpd(String id) {
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.setClass(mcontext, ProductDetailActivity.class);
			mcontext.startActivity(intent);
		}

	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void init() {
		saveInfoService = new SaveInfoService(getActivity());
		iv_more_back = (ImageView) view.findViewById(R.id.iv_more_back);
		relativeLayout_more_title = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_more_title);
		tv_more_title = (TextView) view.findViewById(R.id.tv_more_title);
		webView = (WebView) view.findViewById(R.id.zuhechaxun_web);
		// The interface is registered before loadUrl, so the first page can already call
		// demo.callpd.
		webView.addJavascriptInterface(new JsInterface(getActivity()), "demo");
		themeChange();
		tv_more_title.setText(getResources().getString(
				R.string.more_zuhechaxun));
		url = new StringBuilder().append(Interfaces.zuhechaxun)
				.append(Interfaces.appKey).append("&s=221").toString();

		webView.setFocusable(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				Uri target = Uri.parse(url);
				// The link is compared with the start URL's host, ignoring case, not with the
				// current page. For example, a start host a.com and a link to b.com open outside;
				// if the start URL has no host, every link stays inside.
				String host = Uri.parse(ZuhechaxunFragment.this.url).getHost();
				if (host != null && !host.equalsIgnoreCase(target.getHost())) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					// It returns true even when no activity handled the intent, so the WebView
					// never loads the foreign link.
					return true;
				}
				return super.shouldOverrideUrlLoading(webView, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.e("url", url);
				dismissProgress();
				// The back button is visible only while the WebView has history to return to.
				if (webView.canGoBack()) {
					iv_more_back.setVisibility(View.VISIBLE);
				} else {
					iv_more_back.setVisibility(View.INVISIBLE);
				}
				// "-1" under "moretype" marks a finished load while shown, and onHiddenChanged
				// clears it to "" when hidden.
				saveInfoService.saveData("moretype", "-1");
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgress();
				super.onPageStarted(view, url, favicon);
			}
		});

		// The application's static field is pointed at this WebView and replaced on each init.
		UILApplication.webView_1 = webView;
		iv_more_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Showing the fragment runs init again, which finds the views, registers the interface
			// and reloads the start URL.
			init();
		} else {
			saveInfoService.saveData("moretype", "");
		}

	}

	@Override
	public void themeChange() {
		super.themeChange();
		relativeLayout_more_title.setBackgroundColor(Color.parseColor(themeColor));

	}

}
