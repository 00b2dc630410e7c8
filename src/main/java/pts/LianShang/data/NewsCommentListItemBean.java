/*
 * One news comment entry holding id, name, pinglun and time as strings, each filled through its
 * setter. NewsCommentListBean groups these in its list.
 */
package pts.LianShang.data;

public class NewsCommentListItemBean {

	private String id;
	private String name;
	private String pinglun;
	private String time;

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPinglun() {
		return pinglun;
	}
	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
