/*
 * One holder serves three home-page item kinds. The constructor that built it decides which fields
 * are filled, and any field that constructor skips stays null, so a reader must know which kind it
 * holds before trusting a getter.
 */
package pts.LianShang.HTTP;

/** 首页商家图块、分类、推荐商品 */
public class GoodsImagBean {

	private String id;
	private String title;
	private String color;
	private String info;
	private String img1;
	private String img2;
	private String img3;
	private String name;

	/** 商家图块：颜色、广告语、三张图 */
	public GoodsImagBean(String id, String title, String color, String info, String img1, String img2,
			String img3) {
		// Delegates first, so id, title, color and info are set exactly as in the four-argument
		// form, then adds the three images.
		this(id, title, color, info);
		this.img1 = img1;
		this.img2 = img2;
		this.img3 = img3;
	}

	/** 分类：color 存图片地址，info 存简介 */
	public GoodsImagBean(String id, String title, String color, String info) {
		this.id = id;
		this.title = title;
		this.color = color;
		this.info = info;
	}

	/** 推荐商品：img 存为 img1 */
	public GoodsImagBean(String id, String title, String img, String name, String img_bit) {
		// Items built here leave color, info, img2 and img3 null.
		this.id = id;
		this.title = title;
		this.img1 = img;
		this.name = name;
	}

	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getColor() {
		return color;
	}
	public String getInfo() {
		return info;
	}
	public String getImg1() {
		return img1;
	}
	public String getImg2() {
		return img2;
	}
	public String getImg3() {
		return img3;
	}
	public String getName() {
		return name;
	}
}
