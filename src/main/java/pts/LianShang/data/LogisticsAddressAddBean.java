/*
 * Holds the reply to adding a logistics address: a returns status string and a message text.
 */
package pts.LianShang.data;

public class LogisticsAddressAddBean {

	private String returns;
	private String message;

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
}
