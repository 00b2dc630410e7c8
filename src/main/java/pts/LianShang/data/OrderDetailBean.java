/*
 * Mutable holder for one order's detail response. It carries order fields such as id, time, price,
 * status and contact data, an ArrayList of OrderDetailPdcItemBean lines, and a block of strings
 * named like those in AddOrderBean. Every field except list is a String, each stays null until its
 * setter runs, and the class has only the implicit no-argument constructor.
 */
package pts.LianShang.data;

import java.util.ArrayList;

public class OrderDetailBean {

	private String returns;
	private String message;
	private String id;
	private String time;
	/**
	 * Kept as text, so totalling it against the line prices means parsing each String first.
	 */
	private String price;
	private String type;
	private String remark;
	private String post;
	private String partner_id;
	private String contact;
	private String tel;
	/**
	 * The address is a single String here, whereas LogisticsAddressDetailBean splits it across
	 * sheng, city and quyu.
	 */
	private String address;
	private String code;
	private String status;
	/**
	 * Declared as ArrayList rather than List, so setList accepts only that concrete type.
	 */
	private ArrayList<OrderDetailPdcItemBean> list;
	/**
	 * From partner onward, the fields match AddOrderBean's names one for one, so code filling
	 * either bean can use the same keys.
	 */
	private String partner;
	private String body;
	private String alipay_user;
	private String alipay_pid;
	private String http_return;
	private String rsa;
	private String partner_rsa;

	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setList(ArrayList<OrderDetailPdcItemBean> list) {
		this.list = list;
	}
	public void setPartner(String partner) {
		this.partner = partner;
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
	public String getId() {
		return id;
	}
	public String getTime() {
		return time;
	}
	public String getPrice() {
		return price;
	}
	public String getType() {
		return type;
	}
	public String getRemark() {
		return remark;
	}
	public String getPost() {
		return post;
	}
	public String getContact() {
		return contact;
	}
	public String getTel() {
		return tel;
	}
	public String getAddress() {
		return address;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * Hands back the stored ArrayList itself, so a caller adding or removing lines changes this
	 * bean.
	 */
	public ArrayList<OrderDetailPdcItemBean> getList() {
		return list;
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
