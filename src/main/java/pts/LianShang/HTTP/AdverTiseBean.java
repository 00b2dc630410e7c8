/*
 * Immutable carousel-ad record: the constructor sets all five String fields once, and the getters
 * return them unchanged because the class has no setters.
 */
package pts.LianShang.HTTP;

/** 首页轮播广告 */
public class AdverTiseBean {

	private String title;
	private String img;
	private String type;
	private String id;
	private String action;

	/**
	 * Each argument is stored as given, with no null or format check.
	 */
	public AdverTiseBean(String title, String img, String type, String id, String action) {
		this.title = title;
		this.img = img;
		this.type = type;
		this.id = id;
		this.action = action;
	}

	public String getTitle() {
		return title;
	}
	public String getImg() {
		return img;
	}
	public String getType() {
		return type;
	}
	public String getId() {
		return id;
	}
	public String getAction() {
		return action;
	}
}
