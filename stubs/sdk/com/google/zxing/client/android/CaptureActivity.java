// Stand-in for the ZXing barcode scanner screen: there is no camera here, so it only says so.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView textView = new TextView(this);
		textView.setText("此设备没有摄像头，无法扫描二维码");
		setContentView(textView);
	}
}
