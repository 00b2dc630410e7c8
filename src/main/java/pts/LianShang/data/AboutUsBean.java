/*
 * Holds the about-us reply. AboutUsActivity compares returns with "0", shows message on that
 * failure and loads content as HTML into a WebView.
 */
package pts.LianShang.data;

public class AboutUsBean {

	private String returns;
	private String message;
	private String name;
	private String content;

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
	public void setName(String name) {
		this.name = name;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
