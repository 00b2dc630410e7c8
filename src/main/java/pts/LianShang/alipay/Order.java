/*
 * Carries the data for one payment: order id, count, price, subject and body, plus two sets of
 * account settings, the _zfb fields and the _wx fields with appId and appScrt. Every field is a
 * String with a plain getter and setter and no checks. AliPayHelp reads the id, price, subject,
 * body and the _zfb partner, seller id, notify URL and private key to build and sign its request.
 */
package pts.LianShang.alipay;

public class Order {
	/**
	 * Sent as out_trade_no when non-empty; otherwise AliPayHelp generates a number.
	 */
	private String orderId;
	private String count;
	/**
	 * Inserted verbatim as total_fee, so it must already be in the amount format the payment
	 * request expects.
	 */
	private String price;
	private String subject;
	private String body;

	/**
	 * The Alipay fields go straight into partner, seller_id and notify_url, each wrapped in double
	 * quotes.
	 */
	private String seller_id_zfb;
	private String notify_url_zfb;
	private String partner_zfb;
	/**
	 * Handed to SignUtils.sign to produce the RSA signature over the order string.
	 */
	private String private_key_zfb;
	private String public_key_zfb;

	/**
	 * These fields and the _wx ones sit beside the Alipay set so one object can describe either
	 * payment route.
	 */
	private String appId;
	private String appScrt;
	private String notify_url_wx;
	private String partner_wx;
	private String private_key_wx;
	private String pay_key_wx;
	
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getSeller_id_zfb() {
		return seller_id_zfb;
	}
	public void setSeller_id_zfb(String seller_id_zfb) {
		this.seller_id_zfb = seller_id_zfb;
	}
	public String getNotify_url_zfb() {
		return notify_url_zfb;
	}
	public void setNotify_url_zfb(String notify_url_zfb) {
		this.notify_url_zfb = notify_url_zfb;
	}
	public String getPartner_zfb() {
		return partner_zfb;
	}
	public void setPartner_zfb(String partner_zfb) {
		this.partner_zfb = partner_zfb;
	}
	public String getPrivate_key_zfb() {
		return private_key_zfb;
	}
	public void setPrivate_key_zfb(String private_key_zfb) {
		this.private_key_zfb = private_key_zfb;
	}
	public String getPublic_key_zfb() {
		return public_key_zfb;
	}
	public void setPublic_key_zfb(String public_key_zfb) {
		this.public_key_zfb = public_key_zfb;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getAppScrt() {
		return appScrt;
	}
	public void setAppScrt(String appScrt) {
		this.appScrt = appScrt;
	}
	public String getNotify_url_wx() {
		return notify_url_wx;
	}
	public void setNotify_url_wx(String notify_url_wx) {
		this.notify_url_wx = notify_url_wx;
	}
	public String getPartner_wx() {
		return partner_wx;
	}
	public void setPartner_wx(String partner_wx) {
		this.partner_wx = partner_wx;
	}
	public String getPrivate_key_wx() {
		return private_key_wx;
	}
	public void setPrivate_key_wx(String private_key_wx) {
		this.private_key_wx = private_key_wx;
	}
	public String getPay_key_wx() {
		return pay_key_wx;
	}
	public void setPay_key_wx(String pay_key_wx) {
		this.pay_key_wx = pay_key_wx;
	}
}
