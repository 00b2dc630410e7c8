/*
 * Top-level item with img, id, digest and title, held by HomeBean in its list_option_partner list;
 * each field is null until set.
 */
package pts.LianShang.data;

public class OptionPartnerItemBean {

	private String img;
	private String id;
	private String digest;
	private String title;

	public void setImg(String img) {
		this.img = img;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setDigest(String digest) {
		this.digest = digest;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
