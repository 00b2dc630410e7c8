// Stand-in for the Baidu map SDK's navigation parameters: only the end point is used by the stand-in navigation.
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

public class NaviParaOption {
	LatLng endPoint;

	public NaviParaOption startPoint(LatLng point) {
		return this;
	}

	public NaviParaOption endPoint(LatLng point) {
		endPoint = point;
		return this;
	}
}
