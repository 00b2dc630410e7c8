/*
 * Mutable holder for one news-detail response: returns and message beside id, name, content and
 * time. All are Strings with paired getters and setters, and each is null until set.
 */
package pts.LianShang.data;

public class NewsDetailBean {

	private String returns;
	private String message;
	private String id;
	private String name;
	private String content;
	/**
	 * Stored as text with no parsing, so its format is whatever the setter received.
	 */
	private String time;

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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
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
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
