/*
 * Holds an icon resource id and a label, exposed only through getters.
 */
package pts.LianShang.data;

public class MorePopwinBean {

	private int image;// 图标资源id，0 为默认图标
	private String text;

	public int getImage() {
		return image;
	}
	public String getText() {
		return text;
	}
}
