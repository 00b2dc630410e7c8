/*
 * Holds the detail reply for one shop. It carries a returns status and message, then the shop's
 * own fields such as id, name, tel, logo, level and address, the contact fields uname and utel, a
 * pair of location strings and an array of image strings. Every value is stored exactly as set;
 * nothing here converts the location to numbers or checks the level.
 */
package pts.LianShang.data;

public class ShopDetailBean {

	private String returns;
	private String message;
	private String id;
	private String name;
	private String tel;
	private String logo;
	private String level;
	private String shoucang;
	private String concent;
	private String operate;
	/**
	 * Coordinates are kept as text, so code that places the shop must parse both values itself and
	 * handle empty or non-numeric text.
	 */
	private String location_x;
	private String location_y;
	private String uname;
	private String utel;
	private String net;
	private String address;
	/**
	 * The array is stored and returned by reference, so changes made through the array from getImg
	 * show up in this bean. It is null until setImg runs.
	 */
	private String[] img;

	public String getReturns() {
		return returns;
	}
	public void setReturns(String returns) {
		this.returns = returns;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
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
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setShoucang(String shoucang) {
		this.shoucang = shoucang;
	}
	public String getConcent() {
		return concent;
	}
	public void setConcent(String concent) {
		this.concent = concent;
	}
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public String getLocation_x() {
		return location_x;
	}
	public void setLocation_x(String location_x) {
		this.location_x = location_x;
	}
	public String getLocation_y() {
		return location_y;
	}
	public void setLocation_y(String location_y) {
		this.location_y = location_y;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getUtel() {
		return utel;
	}
	public void setUtel(String utel) {
		this.utel = utel;
	}
	public String getNet() {
		return net;
	}
	public void setNet(String net) {
		this.net = net;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String[] getImg() {
		return img;
	}
	public void setImg(String[] img) {
		this.img = img;
	}
}
