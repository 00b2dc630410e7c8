/*
 * Mutable holder for a shop entry that can also carry product fields and a nested list of further
 * ShopListItemBean entries. Every field except list is a String, and each is null until set.
 */
package pts.LianShang.data;

import java.util.List;

public class ShopListItemBean {

	private String id;
	private String name;
	private String logo;
	private String address;
	private String operate;
	private String level;
	private String phone;
	/**
	 * The elements are of this same class, so each can hold its own list, forming a tree of any
	 * depth; a walk over it ends at a null or empty list.
	 */
	private List<ShopListItemBean> list;
	/**
	 * The four product fields are independent of the shop fields above, so setting one group
	 * leaves the other untouched.
	 */
	private String productId;
	private String productImg;
	private String productName;
	private String productPrice;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getOperate() {
		return operate;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<ShopListItemBean> getList() {
		return list;
	}
	public void setList(List<ShopListItemBean> list) {
		this.list = list;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductImg() {
		return productImg;
	}
	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
}
