/*
 * Mutable holder for one order row: seven String fields plus a String array img, each null until
 * set.
 */
package pts.LianShang.data;

public class MyOrderListItemBean {

	private String id;
	private String time;
	/**
	 * price and num are text, so callers must parse them before doing any arithmetic.
	 */
	private String price;
	private String del;
	private String num;
	private String status;
	private String status_id;
	/**
	 * The setter stores, and the getter returns, the same array object, so writes to its elements
	 * change this bean.
	 */
	private String[] img;

	public void setId(String id) {
		this.id = id;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setDel(String del) {
		this.del = del;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}
	public void setImg(String[] img) {
		this.img = img;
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
	public String getNum() {
		return num;
	}
	public String getStatus() {
		return status;
	}
	public String[] getImg() {
		return img;
	}
}
