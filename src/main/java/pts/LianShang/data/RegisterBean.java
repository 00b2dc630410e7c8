/*
 * Mutable holder of returns, token and message as Strings, each with a getter and a setter and
 * each null until set.
 */
package pts.LianShang.data;

public class RegisterBean {

	private String returns;
	private String token;
	private String message;

	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getReturns() {
		return returns;
	}
	public String getToken() {
		return token;
	}
	public String getMessage() {
		return message;
	}
}
