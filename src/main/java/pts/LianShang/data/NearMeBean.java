/*
 * Mutable holder for a nearby entry: an int id, which is 0 until set, and five String fields,
 * which are null until set.
 */
package pts.LianShang.data;

public class NearMeBean {

	private int id;
	private String name;
	private String logo;
	private String address;
	/**
	 * amounts and distance are Strings, so any sorting or arithmetic on them needs parsing first.
	 */
	private String amounts;
	private String distance;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAmounts() {
		return amounts;
	}
	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
