/*
 * Plain holder pairing a name with a type string, each with a getter and setter.
 */
package pts.LianShang.data;

public class ButtonBean {

	private String name;
	private String type;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
