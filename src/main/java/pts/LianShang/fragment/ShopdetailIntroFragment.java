/*
 * Shows a shop's introduction as an optional banner image above HTML content, both read from the
 * fragment arguments "banner" and "content" once the activity exists. The banner height is scaled
 * from the screen width. addData loads the image through the shared ImageLoader, or hides the
 * banner when no URL is given.
 */
package pts.LianShang.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pts.LianShang.qsyyw3322.R;

public class ShopdetailIntroFragment extends BaseFragment {

	private DisplayMetrics displayMetrics;
	private int dpwidth;
	private WebView webview;
	private TextView tv_content;

	private ImageView image_banner;
	private ImageLoader imageLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subfragment_shopdetail_intro, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		imageLoader = ImageLoader.getInstance();

		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		dpwidth = displayMetrics.widthPixels;

		image_banner = (ImageView) getView().findViewById(R.id.image_shopdetail_intro_banner);
		ViewGroup.LayoutParams params = image_banner.getLayoutParams();
		// Height keeps a 120:320 ratio to the screen width minus 20 pixels, using integer
		// division. For a 1080-pixel-wide screen, 1060 * 120 / 320 = 397. The value is written
		// into the existing params object.
		params.height = (dpwidth - 20) * 120 / 320;

		webview = (WebView) getView().findViewById(R.id.webview_shopdetail_intro_content);

		webview.setFocusable(false);
		webview.setFocusableInTouchMode(false);

        WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);

		 webSettings.setDefaultTextEncodingName("UTF-8");

		// getArguments() must be non-null here, so the fragment needs arguments set before it is
		// attached; a missing key yields null.
		addData(getArguments().getString("banner"), getArguments().getString("content"));
	}

	/**
	 * add the intro data to the view from internet
	 * @param imgUrl  	url
	 * @param content	content information
	 */
	public void addData(String imgUrl, String content) {
		if (!TextUtils.isEmpty(imgUrl)) {
			imageLoader.displayImage(imgUrl, image_banner);
		} else {
			image_banner.setVisibility(View.GONE);
		}
		// The content is loaded from the string with no base URL, so relative links or images in
		// it have nothing to resolve against.
		webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
	}

}
