/*
 * Mutable holder for one collected item: seven String fields with paired getters and setters, each
 * null until set.
 */
package pts.LianShang.data;

public class PdcCollectListItemBean {

	private String id;
	private String name;
	private String img;
	private String shiyong;
	private String renqi;
	/**
	 * price and yj_price are separate prices kept as text, so comparing them requires parsing both
	 * first.
	 */
	private String price;
	private String yj_price;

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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getShiyong() {
		return shiyong;
	}
	public void setShiyong(String shiyong) {
		this.shiyong = shiyong;
	}
	public String getRenqi() {
		return renqi;
	}
	public void setRenqi(String renqi) {
		this.renqi = renqi;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getYj_price() {
		return yj_price;
	}
	public void setYj_price(String yj_price) {
		this.yj_price = yj_price;
	}
}
