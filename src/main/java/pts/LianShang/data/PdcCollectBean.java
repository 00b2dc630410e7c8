/*
 * Mutable holder of returns, message and token as Strings; all three have setters, and returns and
 * message also have getters.
 */
package pts.LianShang.data;

public class PdcCollectBean {

	private String returns;
	private String message;
	private String token;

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
	public void setToken(String token) {
		this.token = token;
	}
}
