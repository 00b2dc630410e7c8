/*
 * Mutable holder for one line of an order detail: eight String fields, each null until set.
 */
package pts.LianShang.data;

public class OrderDetailPdcItemBean {

	private String id;
	private String name;
	private String price;
	/**
	 * A line total needs both price and num parsed to numbers, because this class does no
	 * conversion.
	 */
	private String num;
	private String buff;
	private String img;
	private String type;
	private String guige;

	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setBuff(String buff) {
		this.buff = buff;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setGuige(String guige) {
		this.guige = guige;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getNum() {
		return num;
	}
	public String getBuff() {
		return buff;
	}
	public String getImg() {
		return img;
	}
}
