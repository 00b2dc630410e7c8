/*
 * Plain holder for a city entry with an id, a tid, the city name and a parent city, all kept as
 * strings.
 */
package pts.LianShang.data;

public class CityItemBean {

	private String id;
	private String tid;
	private String city;
	private String parentCity;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getParentCity() {
		return parentCity;
	}
	public void setParentCity(String parentCity) {
		this.parentCity = parentCity;
	}
}
