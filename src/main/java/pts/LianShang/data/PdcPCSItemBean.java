/*
 * Serializable pair of num and price, both Strings, so Java serialization writes both fields.
 */
package pts.LianShang.data;

import java.io.Serializable;

public class PdcPCSItemBean implements Serializable {

	private String num;
	private String price;

	public String getNum() {
		return num;
	}
	public String getPrice() {
		return price;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
