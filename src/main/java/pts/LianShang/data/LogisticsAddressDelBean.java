/*
 * Two-field String holder for returns and message with getters and setters; both are null until
 * set.
 */
package pts.LianShang.data;

public class LogisticsAddressDelBean {

	private String returns;
	private String message;

	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getReturns() {
		return returns;
	}
	public String getMessage() {
		return message;
	}
}
