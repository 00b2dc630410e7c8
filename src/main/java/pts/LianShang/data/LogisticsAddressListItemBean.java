/*
 * One logistics address in a list, with id, name, tel and address strings. The del flag is a
 * primitive boolean, so it reads false until setDel changes it.
 */
package pts.LianShang.data;

public class LogisticsAddressListItemBean {

	private String id;
	private String name;
	private String tel;
	private String address;
	private boolean del;

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public boolean isDel() {
		return del;
	}
	public void setDel(boolean del) {
		this.del = del;
	}
	public String getId() {
		return id;
	}
}
