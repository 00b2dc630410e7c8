/*
 * Mutable holder for one collected shop: eight String fields, each null until set.
 */
package pts.LianShang.data;

public class ShopCollectListItemBean {

	private String id;
	private String name;
	private String logo;
	/**
	 * Shares id, name, logo, address, operate and level with ShopListItemBean, which has phone
	 * where this class has tel and uname.
	 */
	private String address;
	private String operate;
	private String level;
	private String uname;
	private String tel;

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
	public void setOperate(String operate) {
		this.operate = operate;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
}
