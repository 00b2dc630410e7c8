/*
 * Carries an order-confirmation result as plain fields: an item list of SureOrderListItemBean, a
 * list of PostListItemBean, count, price and post as strings, and the address_id, address_name,
 * address_tel and address_address fields. Setters store what they are given and getters hand it
 * back unchanged, so any field never set reads as null.
 */
package pts.LianShang.data;

import java.util.List;

public class SureOrderBean {

	private String returns;
	private List<SureOrderListItemBean> list;
	private String count;
	private String price;
	private String post;
	private List<PostListItemBean> list_post;
	private String address_id;
	private String address_name;
	private String address_tel;
	private String address_address;
	private String message;

	public void setReturns(String returns) {
		this.returns = returns;
	}
	/**
	 * Stores the caller's list object itself, so later changes made to that list are seen through
	 * getList.
	 */
	public void setList(List<SureOrderListItemBean> list) {
		this.list = list;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPost(String post) {
		this.post = post;
	}
	public void setList_post(List<PostListItemBean> list_post) {
		this.list_post = list_post;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}
	public void setAddress_tel(String address_tel) {
		this.address_tel = address_tel;
	}
	public void setAddress_address(String address_address) {
		this.address_address = address_address;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getReturns() {
		return returns;
	}
	public List<SureOrderListItemBean> getList() {
		return list;
	}
	public String getPrice() {
		return price;
	}
	public String getPost() {
		return post;
	}
	public String getAddress_id() {
		return address_id;
	}
	public String getAddress_name() {
		return address_name;
	}
	public String getAddress_tel() {
		return address_tel;
	}
	public String getAddress_address() {
		return address_address;
	}
	public String getMessage() {
		return message;
	}
}
