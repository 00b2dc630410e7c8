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
}
