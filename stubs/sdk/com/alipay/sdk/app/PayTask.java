// Stand-in for the Alipay SDK's PayTask: no Alipay here, so there is no account and a payment answers unpaid
// (6001, cancelled) in the old result format; only a test that sets paid = true gets a paid answer (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static boolean paid;

	public PayTask(Activity activity) {
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String pay(String payInfo) {
		if (paid) {
			return "resultStatus={9000};memo={支付成功};result={" + payInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
