/*
 * Holds one shopping-cart row as plain strings, filled through the setters and read back through
 * the getters. Each field stays null until its setter runs, and number-like values such as num and
 * price are kept as text, so a caller doing arithmetic must parse them and handle null itself.
 */
package pts.LianShang.data;

public class ShoppingCartListItemBean {

	private String partner;
	private String postBase;
	private String id;
	private String pro_id;
	/**
	 * A count held as text; nothing here checks that it is a number.
	 */
	private String num;
	private String name;
	private String img;
	private String del;
	private String price;
	private String guige;
	private String yanse;
	private String chicun;

	public void setPartner(String partner) {
		this.partner = partner;
	}
	public void setPostBase(String postBase) {
		this.postBase = postBase;
	}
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
	public void setDel(String del) {
		this.del = del;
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
	public void setChicun(String chicun) {
		this.chicun = chicun;
	}
	public String getPartner() {
		return partner;
	}
	public String getPostBase() {
		return postBase;
	}
	public String getId() {
		return id;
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
