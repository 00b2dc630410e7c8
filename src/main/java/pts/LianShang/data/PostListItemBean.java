/*
 * Mutable holder for id, name, price and price_max, all Strings set one at a time through setters.
 */
package pts.LianShang.data;

public class PostListItemBean {

	private String id;
	private String name;
	private String price;
	private String price_max;

	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPrice_max(String price_max) {
		this.price_max = price_max;
	}
}
