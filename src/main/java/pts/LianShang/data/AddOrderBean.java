/*
 * Mutable holder for an order response and the strings that accompany it. It has twelve String
 * fields, uses only the implicit no-argument constructor, and each field stays null until its
 * setter runs.
 */
package pts.LianShang.data;

public class AddOrderBean {

	private String returns;
	private String message;
	/**
	 * Kept as text, not a number, so any arithmetic on the price needs the caller to parse it
	 * first.
	 */
	private String price;
	private String order_id;
	private String partner;
	private String type;
	private String body;
	private String alipay_user;
	private String alipay_pid;
	private String http_return;
	/**
	 * Stored and returned exactly as given; this class does no checking or transformation.
	 */
	private String rsa;
	private String partner_rsa;

	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public void setAlipay_user(String alipay_user) {
		this.alipay_user = alipay_user;
	}
	public void setAlipay_pid(String alipay_pid) {
		this.alipay_pid = alipay_pid;
	}
	public void setHttp_return(String http_return) {
		this.http_return = http_return;
	}
	public void setRsa(String rsa) {
		this.rsa = rsa;
	}
	public void setPartner_rsa(String partner_rsa) {
		this.partner_rsa = partner_rsa;
	}
	public String getReturns() {
		return returns;
	}
	public String getMessage() {
		return message;
	}
	public String getPrice() {
		return price;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getPartner() {
		return partner;
	}
	public String getBody() {
		return body;
	}
	public String getAlipay_user() {
		return alipay_user;
	}
	public String getAlipay_pid() {
		return alipay_pid;
	}
	public String getHttp_return() {
		return http_return;
	}
	public String getRsa() {
		return rsa;
	}
}
