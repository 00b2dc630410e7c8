/*
 * Serializable data holder for one product's detail view: prices, a group of guige option fields,
 * merchant fields and several lists. Every value sits behind a plain getter and setter with no
 * validation or conversion. The type nests itself through list and list2, so one bean can carry
 * child beans of the same shape, and it also carries PhotoItem, PdcDetailBufItem and
 * PdcPCSItemBean lists. Setters store the caller's list object itself, so later changes to that
 * list show through the getter.
 */
package pts.LianShang.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field is a String or a List, so values such as price and renqi reach callers as text and
 * must be parsed before any arithmetic; a field never set stays null.
 */
public class PdcDetailBean implements Serializable {
	/**
	 * 以下是产品详情
	 */
	private String company;
	private String id;//产品id	
	private String name;//产品名称
	private String shiyong;// 使用量
	private String renqi;// 人气
	private String price;// 现价
	private String shoucang;// 是否已收藏
	private String concent;// web链接	
	private String price_yj;//原价
	/**
	 * The guige_ fields hold one option entry in flat form, so several entries need several beans,
	 * such as those in list or list2.
	 */
	private String guige_name;
	private String guige_price;
	private String guige_id;
	private String guige_pid;
	private String guige_title;
	private String guige_title_id;
	private String returns;
	
	/**
	 * The element type is this class itself, so each entry carries the full field set and can hold
	 * its own lists in turn.
	 */
	private List<PdcDetailBean> list;// 轮播信息列表
	private List<PdcDetailBean> list2;
	private List<PhotoItem> list_photoItems;// 图片列表
	/**
	 * Declared as ArrayList rather than List, so its setter accepts only an ArrayList, unlike the
	 * other list fields.
	 */
	private ArrayList<PdcDetailBufItem> list_buffItems;// 商品包装详情列表

	private List<PdcPCSItemBean> list_pcs;// 商户推荐列表

	/**商户介绍*/
	private String partner;
	private String partner_id;//商户ID
	private String message;// 商户简介
	private String partner_tel;//商户电话
	private String post;//商户邮编

	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public List<PdcDetailBean> getList2() {
		return list2;
	}
	public void setList2(List<PdcDetailBean> list2) {
		this.list2 = list2;
	}
	public String getGuige_title_id() {
		return guige_title_id;
	}
	public void setGuige_title_id(String guige_title_id) {
		this.guige_title_id = guige_title_id;
	}
	public String getGuige_title() {
		return guige_title;
	}
	public void setGuige_title(String guige_title) {
		this.guige_title = guige_title;
	}
	public String getGuige_id() {
		return guige_id;
	}
	public void setGuige_id(String guige_id) {
		this.guige_id = guige_id;
	}
	public String getGuige_pid() {
		return guige_pid;
	}
	public void setGuige_pid(String guige_pid) {
		this.guige_pid = guige_pid;
	}
	public String getGuige_name() {
		return guige_name;
	}
	public void setGuige_name(String guige_name) {
		this.guige_name = guige_name;
	}
	public String getGuige_price() {
		return guige_price;
	}
	public void setGuige_price(String guige_price) {
		this.guige_price = guige_price;
	}
	public String getPrice_yj() {
		return price_yj;
	}
	public void setPrice_yj(String price_yj) {
		this.price_yj = price_yj;
	}
	public String getReturns() {
		return returns;
	}
	public void setReturns(String returns) {
		this.returns = returns;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShiyong() {
		return shiyong;
	}
	public void setShiyong(String shiyong) {
		this.shiyong = shiyong;
	}
	public String getRenqi() {
		return renqi;
	}
	public void setRenqi(String renqi) {
		this.renqi = renqi;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getShoucang() {
		return shoucang;
	}
	public void setShoucang(String shoucang) {
		this.shoucang = shoucang;
	}
	public String getConcent() {
		return concent;
	}
	public void setConcent(String concent) {
		this.concent = concent;
	}
	public String getPartner() {
		return partner;
	}
	public void setPartner(String partner) {
		this.partner = partner;
	}
	public String getPartner_id() {
		return partner_id;
	}
	public void setPartner_id(String partner_id) {
		this.partner_id = partner_id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getPartner_tel() {
		return partner_tel;
	}
	public void setPartner_tel(String partner_tel) {
		this.partner_tel = partner_tel;
	}
	public String getPost() {
		return post;
	}
	public void setPost(String post) {
		this.post = post;
	}
	/**
	 * Returns the stored reference itself, or null until setList has been called.
	 */
	public List<PdcDetailBean> getList() {
		return list;
	}
	public void setList(List<PdcDetailBean> list) {
		this.list = list;
	}
	public List<PhotoItem> getList_photoItems() {
		return list_photoItems;
	}
	public void setList_photoItems(List<PhotoItem> list_photoItems) {
		this.list_photoItems = list_photoItems;
	}
	public ArrayList<PdcDetailBufItem> getList_buffItems() {
		return list_buffItems;
	}
	public void setList_buffItems(ArrayList<PdcDetailBufItem> list_buffItems) {
		this.list_buffItems = list_buffItems;
	}
	public List<PdcPCSItemBean> getList_pcs() {
		return list_pcs;
	}
	public void setList_pcs(List<PdcPCSItemBean> list_pcs) {
		this.list_pcs = list_pcs;
	}
	/**
	 * 产品详情中图片列表的一个item
	 */
	public class PhotoItem implements Serializable {
		/**
		 * PhotoItem is an inner, non-static class, so creating one needs an enclosing
		 * PdcDetailBean, and serializing it also writes that enclosing bean; its fields are public
		 * as well as having accessors, so both paths change the same value.
		 */
		public String image;
		public String img_big;

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getImg_big() {
			return img_big;
		}

		public void setImg_big(String img_big) {
			this.img_big = img_big;
		}

	}
	
}
