// Stand-in for the Baidu map SDK's web navigation: opens the end point as a geo: link in whatever map app is there.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
	public static void openWebBaiduMapNavi(NaviParaOption option, Context context) {
		String point = option.endPoint.latitude + "," + option.endPoint.longitude;
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
	}
}
