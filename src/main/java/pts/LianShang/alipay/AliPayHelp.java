/*
 * Runs an Alipay mobile payment for one Order. The constructor at once builds the quoted key=value
 * order string, signs it with the order's RSA private key, and passes it to the SDK's PayTask on a
 * background thread. The result returns through a Handler, which shows the memo and finishes the
 * order screens and the caller.
 */
package pts.LianShang.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import pts.LianShang.control.ToastUtil;
import pts.LianShang.qsyyw3322.BuyActivity;
import pts.LianShang.qsyyw3322.MyOrderActivity;
import pts.LianShang.qsyyw3322.OrderConfirmActivity;
import pts.LianShang.qsyyw3322.OrderDetailActivity;
import pts.LianShang.qsyyw3322.ProdetailDetailActivity;
import pts.LianShang.utils.StringUtils;

public class AliPayHelp {
	private static final int PAY_RESULT = 1;
	private static final int PAY_CHECK = 2;
	private Activity activity;
	private Order order;
	/**
	 * Field initialisers, including mHandler, run before this body, so the handler exists when
	 * pay_statrt posts to it. The no-argument Handler binds to the constructing thread's Looper,
	 * so this must be built on such a thread.
	 */
	public AliPayHelp(Activity activity, Order order) {
		this.activity = activity;
		this.order = order;
		pay_statrt();
	}

	// 查询终端设备是否存在支付宝认证账户
	public void pay_check() {
		Runnable payCheckRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(activity);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();
				Message msg = new Message();
				msg.what = PAY_CHECK;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payCheckThread = new Thread(payCheckRunnable);
		payCheckThread.start();
	}

	// 开始支付
	public void pay_statrt() {
		try {
			// 构造支付订单参数信息
			String orderInfo = createOrderInfo(order);
			Log.i("orderInfo", orderInfo);
			// 对支付参数信息进行签名
			String sign = sign(orderInfo);
			// 仅需对sign 做URL 编码
			sign = URLEncoder.encode(sign, "UTF-8");
			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
			Log.i("payInfo", payInfo);
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(activity);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);
					Message msg = new Message();
					msg.what = PAY_RESULT;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} catch (UnsupportedEncodingException e) {
			Log.e("pay_error", ""+e);
			e.printStackTrace();
		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PAY_RESULT:
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				Result payResult = new Result((String) msg.obj);
				/*对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知*/
				String resultMemo = payResult.memo;
				String resultStatus = payResult.resultStatus;
				ToastUtil.showToast(resultMemo,activity);
				// Each static intence reference is finished whenever non-null, whatever
				// resultStatus says, so success, failure and cancel all close these screens and
				// then the calling activity.
				if (MyOrderActivity.intence!=null) {
					MyOrderActivity.intence.finish();
				}
				if (OrderConfirmActivity.intence!=null) {
					OrderConfirmActivity.intence.finish();
				}
				if (BuyActivity.intence!=null) {
					BuyActivity.intence.finish();
				}
				if (ProdetailDetailActivity.intence!=null) {
					ProdetailDetailActivity.intence.finish();
				}
				if (OrderDetailActivity.intence!=null) {
					OrderDetailActivity.intence.finish();
				}
				activity.finish();
				break;
			case PAY_CHECK:
				boolean isExist = (boolean) msg.obj;
				break;
			default:
				break;
			}
		};
	};

	// 构建支付信息
	public String createOrderInfo(Order myOrder) {

		String orderInfo = "";
		// 签约合作者身份ID
		orderInfo += "partner=" + "\"" + myOrder.getPartner_zfb() + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + myOrder.getSeller_id_zfb() + "\"";
		// 商户网站唯一订单号
		String outTradeNo = null;
		// Uses the order's own id unless StringUtils.isEmpty reports it empty, in which case
		// getOutTradeNo supplies a time-plus-random number.
		if (!StringUtils.isEmpty(myOrder.getOrderId())) {
			outTradeNo = myOrder.getOrderId();
		}else {
			outTradeNo = getOutTradeNo();
		}
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + myOrder.getSubject() + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + myOrder.getBody() + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + myOrder.getPrice() + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + myOrder.getNotify_url_zfb() + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30 分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（ 无论交易何时创建， 都在0 点关闭）。
		// 该参数数值不接受小数点， 如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/** 获取号 */
	public String getOutTradeNo() {
		// Ten date-time digits, then a random int, cut to at most 15 characters. E.g. ten digits
		// plus 123456789 is 19 characters, trimmed to the ten digits and 12345. A negative int
		// puts its minus sign at position 11.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, Math.min(15, key.length()));
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with the private key of the Order given to the constructor, not of any order
		// passed to createOrderInfo.
		return SignUtils.sign(content, order.getPrivate_key_zfb());
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
