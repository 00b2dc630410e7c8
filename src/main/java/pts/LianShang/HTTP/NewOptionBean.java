/*
 * Mutable holder of four String fields with paired getters and setters. It has only the implicit
 * no-argument constructor, so each field is null until its setter runs.
 */
package pts.LianShang.HTTP;

public class NewOptionBean {

	private String title;
	private String coloe;
	private String icon;
	private String id;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getColoe() {
		return coloe;
	}
	public void setColoe(String coloe) {
		this.coloe = coloe;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
}
