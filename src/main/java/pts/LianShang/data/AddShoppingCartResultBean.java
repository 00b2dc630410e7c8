/*
 * Mutable String holder for returns, message and id; each is null until set, and the class uses
 * the implicit no-argument constructor.
 */
package pts.LianShang.data;

public class AddShoppingCartResultBean {

	private String returns;
	private String message;
	private String id;

	public String getReturns() {
		return returns;
	}
	public String getMessage() {
		return message;
	}
	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setId(String id) {
		this.id = id;
	}
}
