/*
 * Mutable holder for one address: returns and message, then id, name, tel and code, with the
 * address split across sheng, city, quyu and address. All fields are Strings and are null until
 * set.
 */
package pts.LianShang.data;

public class LogisticsAddressDetailBean {

	private String returns;
	private String message;
	private String id;
	private String name;
	private String tel;
	/**
	 * Kept as a String, like tel, so leading zeros and non-digit characters survive unchanged.
	 */
	private String code;
	private String sheng;
	private String city;
	private String quyu;
	private String address;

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
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getSheng() {
		return sheng;
	}
	public void setSheng(String sheng) {
		this.sheng = sheng;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getQuyu() {
		return quyu;
	}
	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
