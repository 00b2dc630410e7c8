/*
 * Holds the client's server endpoint addresses as mutable static strings that other code reads
 * directly. Two bases feed them: HOST prefixes the plain script endpoints, and URL_SHARE prefixes
 * the ones ending in an appkey query. The URL_SHARE-based strings are built once at class load,
 * while the HOST-based ones keep their initial value until updata() runs. A caller therefore
 * assigns HOST and URL_SHARE first and then calls updata() before reading any endpoint.
 */
package pts.LianShang.data;

public class Interfaces {

	/**
	 * Kept as a String so it can be appended straight onto the URLs that end in "?appkey=".
	 */
	public static String appKey = "611";
	/**
	 * Every script name that updata() appends to HOST has no leading slash, so HOST must end in
	 * "/" or the name is glued onto its last path segment.
	 */
	public static String HOST = "http://203.0.113.10/";
	public static String HomeUrl = "";// 首页
	public static String homeType = "";
	/**
	 * The fields below read this in their initializers, and Java rejects a forward reference by
	 * simple name, so this declaration must stay above them.
	 */
	public static String URL_SHARE = "http://203.0.113.10/";
	/**
	 * Ends with an open appkey parameter, so whatever a caller concatenates next becomes its
	 * value; updata() rebuilds the same string from the current URL_SHARE.
	 */
	public static String zuhechaxun = URL_SHARE
									+ "newmallapp/search_ok.php?appkey=";// 组合查询
	public static String daohang = URL_SHARE
									+ "newmallapp/bighouse/mama.php?appkey=";
	public static String moredaohang = URL_SHARE
									+ "newmallapp/bighouse/index.php?appkey=";
	public static String tuangouremai = URL_SHARE
									+ "newmallapp/hotview/index.php?appkey=";//团购热卖
	public static String tuangou_car = URL_SHARE
									+ "newmallapp/hotview/group_my.php?appkey=";
	public static String wodefujin = URL_SHARE
									+ "lscy/nearby/fetch.php?appkey=";
	/**
	 * Only updata() fills these endpoints, so reading one before that call yields no usable
	 * address.
	 */
	public static String URL_LOGIN = "";// 登录
	public static String URL_REGISTER = "";// 注册
	public static String URL_SEND_SMS = "";// 发送短信
	public static String URL_COMMIT = "";// 提交新密码
	public static String URL_USERINFO = "";// 用户信息
	public static String URL_ALTER_PORTRAIT = "";// 修改用户头像
	public static String URL_USER_UPDATA = "";// 用户信息的修改
	public static String URL_PDCTYPE = "";// 获取和随便惠产品品类
	public static String URL_PDCLIST = "";// 产品列表
	public static String URL_PDCDETAIL = "";// 产品详情
	public static String URL_PDCCOLLECT = "";// 收藏
	public static String URL_PDC_COLLECTLIST = "";// 收藏列表
	public static String URL_PDC_COMMENT = "";// 评论的一个接口
	public static String URL_PDC_COMMENTLIST = "";// 评论列表
	public static String URL_SHOPLIST = "";// 店铺列表
	public static String URL_SHOPDETAIL = "";// 店铺详情
	public static String URL_SHOP_COLLECT = "";// 店铺收藏
	public static String URL_SHOP_COLLECTLIST = "";// 店铺收藏列表
	public static String URL_LOGISTIC_ADDRESS_ADD = "";// 物流添加地址
	public static String URL_LOGISTIC_ADDRESS_DEL = "";// 物流删除地址
	public static String URL_LOGISTIC_ADDRESS_LIST = "";// 物流地址列表
	public static String URL_LOGISTIC_ADDRESS_DETAIL = "";// 物流地址详情
	public static String URL_NEWS_TYPE = "";// 新闻类型
	public static String URL_NEWS_LIST = "";// 新闻列表
	public static String URL_NEWS_DETAIL = "";// 新闻详情
	public static String URL_NEWS_COMMENT = "";// 新闻评论
	public static String URL_NEWS_COMMNET_LIST = "";// 新闻评论列表
	public static String URL_SHOPPINGCART_ADD = "";// 购物车添加
	public static String URL_SHOPPINGCART_LIST = "";// 购物车列表
	public static String URL_SHOPPINGCART_UPDATA_COUNT = "";// 购物车修改数量
	public static String URL_SHOPPINGCART_UPDATA_DEL = "";// 购物车修改删除
	public static String URL_ORDER_CHECK = "";// 预定单
	public static String URL_ORDER_ADD = "";// 创建定单
	public static String URL_ORDER_MY = "";// 我的订单
	public static String URL_DELETE_ORDER = "";//删除订单
	public static String URL_TUI_KUAN = "";//退款
	public static String URL_SURE_RECEIVE = "";// 确认收货
	public static String URL_ODER_MY_DETAIL = "";// 我的定单详情
	public static String URL_ABOUT_US = "";// 关于我们
	public static String URL_FEEDBACK = "";// 反馈意见
	public static String URL_HOME = "";// 首页内容
	public static String URL_RENZHENG = "";// 认证接口
	public static String URL_APP_UPDATA = "";// 软件升级
	/**
	 * 根据获取的服务器ip地址为接口添赋值
	 */
	public static void updata(){
		// Each assignment reads only HOST or URL_SHARE, so the order does not matter and calling
		// this again with unchanged bases gives the same strings.
		HomeUrl = HOST + "home_newindex.php";//主页连接
		// Rebuilding the URL_SHARE strings here lets a new URL_SHARE take effect, because their
		// field initializers ran only once.
		zuhechaxun = URL_SHARE + "newmallapp/search_ok.php?appkey=";
		daohang = URL_SHARE + "newmallapp/bighouse/mama.php?appkey=";
		moredaohang = URL_SHARE + "newmallapp/bighouse/index.php?appkey=";
		tuangouremai = URL_SHARE + "newmallapp/hotview/index.php?appkey=";
		tuangou_car = URL_SHARE + "newmallapp/hotview/group_my.php?appkey=";
		wodefujin = URL_SHARE + "lscy/nearby/fetch.php?appkey=";
		// homeType, URL_PDCLIST and URL_PDCDETAIL resolve to the same script, as do the address
		// list/detail, news list/detail, cart count/delete and order list/detail pairs, so those
		// requests differ only in what they send.
		homeType = HOST + "product.php";
		URL_LOGIN = HOST + "login.php";
		URL_REGISTER = HOST + "register.php";
		URL_SEND_SMS = HOST + "send1.php";
		URL_COMMIT = HOST + "uppwd.php";
		URL_USERINFO = HOST + "user_info.php";
		URL_ALTER_PORTRAIT = HOST + "user_photo.php";
		URL_USER_UPDATA = HOST + "user_update.php";
		URL_PDCTYPE = HOST + "product_fenlei.php";
		URL_PDCLIST = HOST + "product.php";
		URL_PDCDETAIL = HOST + "product.php";
		URL_PDCCOLLECT = HOST + "product_shoucang.php";
		URL_PDC_COLLECTLIST = HOST + "product_shoucang_list.php";
		URL_PDC_COMMENT = HOST + "product_pinglun.php";
		URL_PDC_COMMENTLIST = HOST + "product_pinglun_list.php";
		URL_SHOPLIST = HOST + "newpartner.php";
		URL_SHOPDETAIL = HOST + "partner.php";
		URL_SHOP_COLLECT = HOST + "product_shoucang.php";
		URL_SHOP_COLLECTLIST = HOST + "partner_shoucang_list.php";
		URL_LOGISTIC_ADDRESS_ADD = HOST + "address_add.php";
		URL_LOGISTIC_ADDRESS_DEL = HOST + "address_del.php";
		URL_LOGISTIC_ADDRESS_LIST = HOST + "address.php";
		URL_LOGISTIC_ADDRESS_DETAIL = HOST + "address.php";
		URL_NEWS_TYPE = HOST + "product_fenlei.php";
		URL_NEWS_LIST = HOST + "news.php";
		URL_NEWS_DETAIL = HOST + "news.php";
		URL_NEWS_COMMENT = HOST + "news_pinglun.php";
		URL_NEWS_COMMNET_LIST = HOST + "news_pinglun_list.php";
		URL_SHOPPINGCART_ADD = HOST + "ShoppingCart.php";
		URL_SHOPPINGCART_LIST = HOST + "ShoppingCart_list.php";
		URL_SHOPPINGCART_UPDATA_COUNT = HOST + "ShoppingCart_update.php";
		URL_SHOPPINGCART_UPDATA_DEL = HOST + "ShoppingCart_update.php";
		URL_ORDER_CHECK = HOST + "order_check.php";
		URL_DELETE_ORDER = HOST + "order_del.php";
		URL_TUI_KUAN = HOST + "order_back.php";
		URL_ORDER_ADD = HOST + "order_add.php";
		URL_ORDER_MY = HOST + "order_my.php";
		URL_SURE_RECEIVE = HOST + "order_status.php";
		URL_ODER_MY_DETAIL = HOST + "order_my.php";
		URL_ABOUT_US = HOST + "pweb.php";
		URL_FEEDBACK = HOST + "feedback.php";
		URL_HOME = HOST + "home_update.php";
		URL_RENZHENG = HOST + "certificate.php";
		URL_APP_UPDATA = HOST + "app_update.php";// 软件升级的
	}
}
