/*
 * Plain holder for one row of a product list: id, name, image, counts and two prices, all kept as
 * strings through unchecked getters and setters. Unlike the detail bean it has img, has no nested
 * lists or merchant fields, and does not implement Serializable, so Java serialization rejects it.
 */
package pts.LianShang.data;

public class PdcListItemBean 
{

	private String company;//厂商名称
	private String id ;//	产品id
	private String name;//	产品名称
	private String img;//	图片
	private String shiyong;//	使用次数
	private String renqi;// 	人气
	/**
	 * The current and original prices are both text, so comparing them needs parsing first.
	 */
	private String price;//	现价
	private String price_yj;//原价
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getPrice_yj() {
		return price_yj;
	}
	public void setPrice_yj(String price_yj) {
		this.price_yj = price_yj;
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

}
