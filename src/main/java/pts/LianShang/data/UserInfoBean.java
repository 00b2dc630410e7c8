/*
 * Plain holder for a user record: each string field is set by its setter and read back by a
 * getter, stays null until set, and is neither checked nor parsed here.
 */
package pts.LianShang.data;

public class UserInfoBean {

	private String returns;
	private String name;
	private String uname;
	private String tel;
	private String photo;
	private String mmessage;

	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public void setMmessage(String mmessage) {
		this.mmessage = mmessage;
	}
	public String getReturns() {
		return returns;
	}
	public String getName() {
		return name;
	}
	public String getUname() {
		return uname;
	}
	public String getPhoto() {
		return photo;
	}
	public String getMmessage() {
		return mmessage;
	}
}
