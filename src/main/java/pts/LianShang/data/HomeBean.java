/*
 * Aggregates the home-page response: two scalar Strings and seven lists, one per section. Each
 * list holds either one of the item types nested here or OptionPartnerItemBean from this package.
 * The setters keep the caller's list instance rather than copying it, and every field is null
 * until set.
 */
package pts.LianShang.data;

import java.util.List;

/** 首页数据（ParseData.parseHome） */
public class HomeBean {

	private String returns;
	private String time;
	private List<PosterItemBean> list_poster;
	private List<NewsItemBean> list_news;
	private List<OptionItemBean> list_option;
	/**
	 * list_pdc1 and list_pdc2 share the element type PdcItemBean, so the two sections differ only
	 * in which setter receives them.
	 */
	private List<PdcItemBean> list_pdc1;
	private List<PdcItemBean> list_pdc2;
	private List<ShopItemBean> list_shop;
	/**
	 * Unlike the other lists, its element type is a top-level class, so its items can be built
	 * without an enclosing HomeBean.
	 */
	private List<OptionPartnerItemBean> list_option_partner;

	public String getReturns() {
		return returns;
	}
	public void setReturns(String returns) {
		this.returns = returns;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setList_poster(List<PosterItemBean> list_poster) {
		this.list_poster = list_poster;
	}
	public void setList_news(List<NewsItemBean> list_news) {
		this.list_news = list_news;
	}
	public void setList_option(List<OptionItemBean> list_option) {
		this.list_option = list_option;
	}
	public void setList_pdc1(List<PdcItemBean> list_pdc1) {
		this.list_pdc1 = list_pdc1;
	}
	public void setList_pdc2(List<PdcItemBean> list_pdc2) {
		this.list_pdc2 = list_pdc2;
	}
	public void setList_shop(List<ShopItemBean> list_shop) {
		this.list_shop = list_shop;
	}
	public List<OptionPartnerItemBean> getList_option_partner() {
		// Returns the stored list itself, so edits through it show in this bean; the result is
		// null if the list was never set.
		return list_option_partner;
	}
	public void setList_option_partner(List<OptionPartnerItemBean> list_option_partner) {
		this.list_option_partner = list_option_partner;
	}

	/** 轮播 */
	public class PosterItemBean {
		/**
		 * The nested item classes are not static, so each instance needs an enclosing HomeBean, as
		 * in home.new PosterItemBean().
		 */
		private String title;
		private String type;
		private String id;
		private String img;

		public void setTitle(String title) {
			this.title = title;
		}
		public void setType(String type) {
			this.type = type;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setImg(String img) {
			this.img = img;
		}
	}

	/** 新选项 */
	public class NewsItemBean {
		/**
		 * Has the same four String fields as NewOptionBean, including the name coloe.
		 */
		private String title;
		private String coloe;
		private String icon;
		private String id;

		public void setTitle(String title) {
			this.title = title;
		}
		public void setColoe(String coloe) {
			this.coloe = coloe;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setId(String id) {
			this.id = id;
		}
	}

	/** 分类 */
	public class OptionItemBean {
		private String title;
		private String digest;
		private String img;
		private String id;

		public void setTitle(String title) {
			this.title = title;
		}
		public void setDigest(String digest) {
			this.digest = digest;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public void setId(String id) {
			this.id = id;
		}
	}

	/** 推荐商品 */
	public class PdcItemBean {
		/**
		 * Shares img, id, img_bit and name with ShopItemBean and adds title.
		 */
		private String title;
		private String img;
		private String id;
		private String img_bit;
		private String name;

		public void setTitle(String title) {
			this.title = title;
		}
		public void setImg(String img) {
			this.img = img;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setImg_bit(String img_bit) {
			this.img_bit = img_bit;
		}
		public void setName(String name) {
			this.name = name;
		}
	}

	/** 商家 */
	public class ShopItemBean {
		private String img;
		private String id;
		private String img_bit;
		private String name;

		public void setImg(String img) {
			this.img = img;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setImg_bit(String img_bit) {
			this.img_bit = img_bit;
		}
		public void setName(String name) {
			this.name = name;
		}
	}
}
