/*
 * Holds one line of an order to confirm as strings set one by one; only num, name, img, price and
 * yanse can be read back, each is null until set, and num and price stay unparsed text.
 */
package pts.LianShang.data;

public class SureOrderListItemBean {

	private String id;
	private String pro_id;
	private String num;
	private String name;
	private String img;
	private String price;
	private String guige;
	private String yanse;

	public void setId(String id) {
		this.id = id;
	}
	public void setPro_id(String pro_id) {
		this.pro_id = pro_id;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setGuige(String guige) {
		this.guige = guige;
	}
	public void setYanse(String yanse) {
		this.yanse = yanse;
	}
	public String getNum() {
		return num;
	}
	public String getName() {
		return name;
	}
	public String getImg() {
		return img;
	}
	public String getPrice() {
		return price;
	}
	public String getYanse() {
		return yanse;
	}
}
