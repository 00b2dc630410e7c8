// Stand-in for the Baidu location SDK (LocSDK) client: no positioning here; it hands its listeners a fixed position
// (a test may set another with setPosition) on start() and requestLocation().
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static double longitude = 116.404, latitude = 39.915;
	private static String city = "北京市", addr = "北京市东城区东长安街";
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public static void setPosition(double longitude, double latitude, String city, String addr) {
		LocationClient.longitude = longitude;
		LocationClient.latitude = latitude;
		LocationClient.city = city;
		LocationClient.addr = addr;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		requestLocation();
	}

	public void requestLocation() {
		BDLocation location = new BDLocation();
		location.locType = BDLocation.TypeNetWorkLocation;
		location.longitude = longitude;
		location.latitude = latitude;
		location.city = city;
		location.addrStr = addr;
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
	}
}
