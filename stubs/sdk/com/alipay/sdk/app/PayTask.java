// Stand-in for the Alipay SDK's PayTask: no Alipay here, so there is no account and a payment answers unpaid
// (6001, cancelled) in the old result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String pay(String payInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
