/*
 * One entry of a news list with id, name, photo, time and digest. All are kept as strings exactly
 * as set, with no parsing or checks, so a time or photo value stays whatever text the source
 * supplied.
 */
package pts.LianShang.data;

public class NewsListItemBean {

	private String id;
	private String name;
	private String photo;
	private String time;
	private String digest;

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
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getDigest() {
		return digest;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
}
