/*
 * Immutable id, title and price, all fixed by the constructor; price is kept as text.
 */
package pts.LianShang.data;

public class Bean {

	private String id;
	private String title;
	private String price;

	public Bean(String id, String title, String info, String price) {
		this.id = id;
		this.title = title;
		this.price = price;
	}

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getPrice() {
		return price;
	}
}
