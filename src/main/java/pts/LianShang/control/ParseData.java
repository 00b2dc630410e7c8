/*
 * Turns JSON response strings into the app's data beans, with one static parser for each response
 * shape and no state shared between calls. Each parser creates a fresh bean, returns it unfilled
 * when the input is null or empty, and returns null when the text is not valid JSON or a nested
 * value throws JSONException. A string "returns" field drives the branch: some parsers treat only
 * "1" as success, others treat only "0" as failure. So "2" fails in parseLogin but succeeds in
 * parsePdcList. Nested arrays are walked by index into item beans, which are attached through the
 * beans' list setters.
 */
package pts.LianShang.control;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.data.AboutUsBean;
import pts.LianShang.data.AddOrderBean;
import pts.LianShang.data.AddShoppingCartResultBean;
import pts.LianShang.data.HomeBean;
import pts.LianShang.data.LoginBean;
import pts.LianShang.data.LogisticsAddressAddBean;
import pts.LianShang.data.LogisticsAddressBean;
import pts.LianShang.data.LogisticsAddressDelBean;
import pts.LianShang.data.LogisticsAddressDetailBean;
import pts.LianShang.data.LogisticsAddressListItemBean;
import pts.LianShang.data.MyOrderBean;
import pts.LianShang.data.MyOrderListItemBean;
import pts.LianShang.data.NewsCommentBean;
import pts.LianShang.data.NewsCommentListBean;
import pts.LianShang.data.NewsCommentListItemBean;
import pts.LianShang.data.NewsDetailBean;
import pts.LianShang.data.NewsListBean;
import pts.LianShang.data.NewsListItemBean;
import pts.LianShang.data.NewsTypeItemBean;
import pts.LianShang.data.OptionPartnerItemBean;
import pts.LianShang.data.OrderDetailBean;
import pts.LianShang.data.OrderDetailPdcItemBean;
import pts.LianShang.data.PdcCollectBean;
import pts.LianShang.data.PdcCollectListBean;
import pts.LianShang.data.PdcCollectListItemBean;
import pts.LianShang.data.PdcCommentBean;
import pts.LianShang.data.PdcCommentListBean;
import pts.LianShang.data.PdcCommentListItemBean;
import pts.LianShang.data.PdcDetailBean;
import pts.LianShang.data.PdcListBean;
import pts.LianShang.data.PdcListItemBean;
import pts.LianShang.data.PdcPCSItemBean;
import pts.LianShang.data.PdcTypeItemBean;
import pts.LianShang.data.PostListItemBean;
import pts.LianShang.data.RegisterBean;
import pts.LianShang.data.ShopCollectListBean;
import pts.LianShang.data.ShopCollectListItemBean;
import pts.LianShang.data.ShopDetailBean;
import pts.LianShang.data.ShopListBean;
import pts.LianShang.data.ShopListItemBean;
import pts.LianShang.data.ShoppingCartListBean;
import pts.LianShang.data.ShoppingCartListItemBean;
import pts.LianShang.data.SureOrderBean;
import pts.LianShang.data.SureOrderListItemBean;
import pts.LianShang.data.UserInfoBean;

/**
 * Has only static methods and no fields, so calls never depend on each other or on call order.
 * Callers must check a result for null before reading its status, because a null result means the
 * text could not be parsed, while an unfilled bean means the input was empty.
 */
public class ParseData {

    /**
     * Returns "" when the key is absent; otherwise returns optString's string form of the value,
     * so a number 5 comes back as "5". parseSureOrderList uses it for post_list entries and
     * parseMyOrder for the status fields.
     */
    public static String optStringFromJsonObject(JSONObject jsonObject, String key) {
        String s = "";
        if (jsonObject.has(key)) {
            s = jsonObject.optString(key);
        }
        return s;
    }

    /**
     * Returns false when the key is absent. Otherwise it uses optBoolean, which accepts a JSON
     * boolean or the strings "true" or "false" in any case, and falls back to false for anything
     * else, such as the number 1.
     */
    public static boolean optBooleanFromJsonObject(JSONObject jsonObject, String key) {
        boolean s = false;
        if (jsonObject.has(key)) {
            s = jsonObject.optBoolean(key);
        }
        return s;
    }

    /**
     * Returns 0 when the key is absent. Otherwise it uses optInt, which coerces numbers and
     * numeric strings, so "12" gives 12 and "abc" falls back to 0.
     */
    public static int optintFromJsonObject(JSONObject jsonObject, String key) {
        int s = 0;
        if (jsonObject.has(key)) {
            s = jsonObject.optInt(key);
        }
        return s;
    }

    /**
     * Success only when "returns" is exactly "1": the token is read and the message is left unset.
     * Any other value, including a missing field (which optString reads as ""), stores the message
     * instead. Empty or null input returns a bean with nothing set.
     */
    public static LoginBean parseLogin(String loginResult) {
        LoginBean loginBean = new LoginBean();
        if (!TextUtils.isEmpty(loginResult)) {
            try {
                JSONObject jsonObject = new JSONObject(loginResult);
                // returns is stored before branching so that it is available on both the success
                // path and the failure path.
                loginBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("1")) {
                    // The token is read only on success; on a failed login the token setter is
                    // never called, so the bean keeps its default token.
                    loginBean.setToken(jsonObject.optString("token"));
                } else {
                    loginBean.setMessage(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed text replaces the bean with null rather than returning a half-filled
                // bean, so callers see three outcomes: null, an empty bean for empty input, or a
                // parsed bean.
                loginBean = null;
            }
        }
        return loginBean;
    }

    /**
     * Same shape as parseLogin: "1" yields a token, any other status yields a message, empty input
     * returns an unfilled bean, and invalid JSON returns null.
     */
    public static RegisterBean parseRegister(String registerResult) {
        RegisterBean registerBean = new RegisterBean();
        if (!TextUtils.isEmpty(registerResult)) {
            try {
                JSONObject jsonObject = new JSONObject(registerResult);
                registerBean.setReturns(jsonObject.optString("returns"));
                // The status is compared as a string, so a numeric 1 in the JSON still matches,
                // because optString turns it into "1"; a value of 1.0 would become "1.0" and fail.
                if (jsonObject.optString("returns").equals("1")) {
                    registerBean.setToken(jsonObject.optString("token"));
                } else {
                    registerBean.setMessage(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                registerBean = null;
            }
        }
        return registerBean;
    }

    /**
     * On "returns" "1" the profile fields come from the nested "info" object, not from the top
     * level. On any other status the top-level message is stored.
     */
    public static UserInfoBean parseUserInfo(String userInfoResult) {
        UserInfoBean userInfoBean = new UserInfoBean();
        if (!TextUtils.isEmpty(userInfoResult)) {
            try {
                JSONObject jsonObject = new JSONObject(userInfoResult);
                userInfoBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("1")) {
                    // Relies on "info" being present as a JSON object whenever returns is "1";
                    // name, uname, tel and photo are all read from it.
                    JSONObject object = jsonObject.optJSONObject("info");
                    userInfoBean.setName(object.optString("name"));
                    userInfoBean.setUname(object.optString("uname"));
                    userInfoBean.setTel(object.optString("tel"));
                    userInfoBean.setPhoto(object.optString("photo"));
                } else {
                    // Failure text goes through setMmessage here, not setMessage as in the other
                    // parsers.
                    userInfoBean.setMmessage(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                userInfoBean = null;
            }
        }
        return userInfoBean;
    }

    /**
     * The response is a bare JSON array of categories with no "returns" wrapper. A body that is a
     * JSON object, such as an error reply, fails to parse as an array, so this method returns
     * null. Empty input gives an empty list.
     */
    public static ArrayList<PdcTypeItemBean> parsePdcType(String pdcTypeResult) {
        ArrayList<PdcTypeItemBean> list_pdctype = new ArrayList<PdcTypeItemBean>();
        if (!TextUtils.isEmpty(pdcTypeResult)) {
            try {
                JSONArray jsonArray = new JSONArray(pdcTypeResult);
                // The list allocated above is replaced by the recursive result, which is always a
                // new non-null list.
                list_pdctype = parsePdcTypeItem(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return list_pdctype;
    }

    // Recurses into "subclass" while the item reports a positive "num"
    private static ArrayList<PdcTypeItemBean> parsePdcTypeItem(JSONArray jsonArray) {
        // Each category keeps "num" as its raw string and also uses it, via optInt, to decide
        // whether to recurse. So "3" and 3 both recurse, while "0", "", a non-numeric string or a
        // missing num stop the descent.
        ArrayList<PdcTypeItemBean> list = new ArrayList<PdcTypeItemBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            PdcTypeItemBean bean = new PdcTypeItemBean();
            bean.setId(object.optString("id"));
            bean.setName(object.optString("name"));
            bean.setNum(object.optString("num"));
            bean.setImg(object.optString("img"));
            // Example: {"num":"2","subclass":[a,b]} recurses into a and b. A leaf with num 0 gets
            // an empty list instead of null, so every bean in the returned tree has a non-null
            // child list.
            if (object.optInt("num") > 0) {
                // Relies on "subclass" being an array whenever num is positive. The recursion
                // depth equals the nesting depth of the data, and child order follows array order.
                ArrayList<PdcTypeItemBean> list_subItem = parsePdcTypeItem(object.optJSONArray("subclass"));
                bean.setList(list_subItem);
            } else {
                bean.setList(new ArrayList<PdcTypeItemBean>());
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Mirrors parsePdcType for news categories: the input is a bare array, empty input gives an
     * empty list, and invalid JSON or a top-level object gives null.
     */
    public static ArrayList<NewsTypeItemBean> parseNewsType(String newsTypeResult) {
        ArrayList<NewsTypeItemBean> list_newstype = new ArrayList<NewsTypeItemBean>();
        if (!TextUtils.isEmpty(newsTypeResult)) {
            try {
                JSONArray jsonArray = new JSONArray(newsTypeResult);
                list_newstype = parseNewsTypeItem(jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return list_newstype;
    }

    /**
     * Same recursion rule as parsePdcTypeItem: optInt("num") > 0 descends into "subclass",
     * otherwise the item gets an empty child list, so leaves never carry null.
     */
    private static ArrayList<NewsTypeItemBean> parseNewsTypeItem(JSONArray jsonArray) {
        ArrayList<NewsTypeItemBean> list = new ArrayList<NewsTypeItemBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            NewsTypeItemBean bean = new NewsTypeItemBean();
            bean.setId(object.optString("id"));
            bean.setName(object.optString("name"));
            bean.setNum(object.optString("num"));
            bean.setImg(object.optString("img"));
            if (object.optInt("num") > 0) {
                ArrayList<NewsTypeItemBean> list_subItem = parseNewsTypeItem(object.optJSONArray("subclass"));
                bean.setList(list_subItem);
            } else {
                bean.setList(new ArrayList<NewsTypeItemBean>());
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * Only "returns" "0" counts as a failure here; any other value, including a missing field, is
     * treated as a page of products.
     */
    public static PdcListBean parsePdcList(String pdcListResult) {
        PdcListBean pdcListBean = new PdcListBean();
        if (!TextUtils.isEmpty(pdcListResult)) {
            try {
                JSONObject jsonObject = new JSONObject(pdcListResult);
                pdcListBean.setReturns(jsonObject.optString("returns"));
                // Example: returns "1" and returns "" both take the product branch, while only "0"
                // reads the message and leaves count, rows and the list unset.
                if (jsonObject.optString("returns").equals("0")) {
                    pdcListBean.setMessage(jsonObject.optString("message"));
                } else {
                    // count and rows are copied as raw strings and are not used to size or limit
                    // the item loop, which follows the array's own length.
                    pdcListBean.setCount(jsonObject.optString("count"));
                    pdcListBean.setRows(jsonObject.optString("rows"));
                    // Without a "product" key the list setter is never called, so the bean keeps
                    // whatever default its list field has.
                    if (jsonObject.has("product")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("product");
                        List<PdcListItemBean> list = new ArrayList<PdcListItemBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            PdcListItemBean pdcListItemBean = new PdcListItemBean();
                            pdcListItemBean.setId(object.optString("id"));
                            pdcListItemBean.setName(object.optString("name"));
                            pdcListItemBean.setImg(object.optString("img"));
                            pdcListItemBean.setShiyong(object.optString("shiyong"));
                            pdcListItemBean.setRenqi(object.optString("renqi"));
                            pdcListItemBean.setPrice(object.optString("price"));
                            pdcListItemBean.setCompany(object.optString("company"));
                            // price_yj is optional for each item; when it is absent its setter is
                            // skipped, and the item keeps its own default for that field.
                            if (object.has("price_yj")) {
                                pdcListItemBean.setPrice_yj(object.optString("price_yj"));
                            }
                            list.add(pdcListItemBean);
                        }
                        pdcListBean.setList(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return pdcListBean;
    }

    /**
     * Same status rule as parsePdcList, but the items are keyed "array". The item section is
     * skipped when count is the string "0", rather than when the key is absent.
     */
    public static NewsListBean parseNewsList(String newsListResult) {
        NewsListBean newsListBean = new NewsListBean();
        if (!TextUtils.isEmpty(newsListResult)) {
            try {
                JSONObject jsonObject = new JSONObject(newsListResult);
                newsListBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    newsListBean.setMessage(jsonObject.optString("message"));
                } else {
                    newsListBean.setCount(jsonObject.optString("count"));
                    newsListBean.setRows(jsonObject.optString("rows"));
                    // count is compared as text: "0" skips the items, but "00" or a missing count
                    // (read as "") goes on to read "array".
                    if (!jsonObject.optString("count").equals("0")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("array");
                        List<NewsListItemBean> list = new ArrayList<NewsListItemBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            NewsListItemBean newsListItemBean = new NewsListItemBean();
                            newsListItemBean.setId(object.optString("id"));
                            newsListItemBean.setName(object.optString("name"));
                            newsListItemBean.setPhoto(object.optString("photo"));
                            newsListItemBean.setTime(object.optString("time"));
                            newsListItemBean.setDigest(object.optString("digest"));
                            list.add(newsListItemBean);
                        }
                        newsListBean.setList(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return newsListBean;
    }

    /**
     * Builds the product detail from top-level fields plus four optional sections keyed
     * price_pifa, photo_string, guige_list and buff. Each section is filled only when its key is
     * present. The guige_list and buff entries reuse PdcDetailBean as their item type, each
     * filling only a few of its fields.
     */
    public static PdcDetailBean parsePdcDetail(String pdcDetailResult) {
        PdcDetailBean pdcDetailBean = new PdcDetailBean();
        if (!TextUtils.isEmpty(pdcDetailResult)) {
            try {
                JSONObject jsonObject = new JSONObject(pdcDetailResult);
                pdcDetailBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    pdcDetailBean.setMessage(jsonObject.optString("message"));
                } else {
                    pdcDetailBean.setId(jsonObject.optString("id"));
                    pdcDetailBean.setName(jsonObject.optString("name"));
                    pdcDetailBean.setShiyong(jsonObject.optString("shiyong"));
                    pdcDetailBean.setRenqi(jsonObject.optString("renqi"));
                    pdcDetailBean.setPrice(jsonObject.optString("price"));
                    pdcDetailBean.setPrice_yj(jsonObject.optString("price_yj"));
                    pdcDetailBean.setGuige_price(jsonObject.optString("price_guige"));
                    pdcDetailBean.setGuige_price(jsonObject.optString("price_guige"));
                    pdcDetailBean.setCompany(jsonObject.optString("company"));
                    pdcDetailBean.setShoucang(jsonObject.optString("shoucang"));
                    pdcDetailBean.setConcent(jsonObject.optString("concent"));
                    pdcDetailBean.setPartner_id(jsonObject.optString("partner_id"));
                    pdcDetailBean.setPartner_tel(jsonObject.optString("partner_tel"));
                    // post is copied as a raw string; nothing in this parser converts it to a
                    // number.
                    pdcDetailBean.setPost(jsonObject.optString("post"));

                    // "price_pifa" holds a JSON array encoded as a string
                    if (jsonObject.has("price_pifa") && !TextUtils.isEmpty(jsonObject.optString("price_pifa"))) {
                        String price_pifa = jsonObject.optString("price_pifa");
                        // If this string is not valid array text, the JSONException reaches the
                        // outer catch, and the whole detail becomes null, not just this section.
                        JSONArray jsonArray = new JSONArray(price_pifa);
                        List<PdcPCSItemBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            PdcPCSItemBean bean = new PdcPCSItemBean();
                            // Each entry pairs a num with a price, both kept as strings, and the
                            // entries stay in server order.
                            bean.setNum(object.optString("num"));
                            bean.setPrice(object.optString("price"));
                            list.add(bean);
                        }
                        pdcDetailBean.setList_pcs(list);
                    }

                    // Unlike price_pifa, photo_string is read directly as a JSON array rather than
                    // as a string to re-parse.
                    if (jsonObject.has("photo_string")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("photo_string");
                        List<PdcDetailBean.PhotoItem> list_photoItems = new ArrayList<PdcDetailBean.PhotoItem>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // PhotoItem is an inner class, so each item is created through this
                            // detail bean with the qualified new syntax.
                            PdcDetailBean.PhotoItem item = pdcDetailBean.new PhotoItem();
                            JSONObject object = jsonArray.optJSONObject(i);
                            // img goes to setImage and img_big to setImg_big, giving one PhotoItem
                            // for each array element, in order.
                            item.setImage(object.optString("img"));
                            item.setImg_big(object.optString("img_big"));
                            list_photoItems.add(item);
                        }
                        pdcDetailBean.setList_photoItems(list_photoItems);
                    }

                    // !isNull already rejects both a missing key and an explicit JSON null, so
                    // only a present, non-null guige_list enters this block.
                    if (!jsonObject.isNull("guige_list")&&jsonObject.has("guige_list")) {
                        {
                            JSONArray guige = jsonObject.optJSONArray("guige_list");
                            List<PdcDetailBean> guige_list = new ArrayList<PdcDetailBean>();
                            // A present but empty guige_list, or one that is not an array
                            // (optJSONArray then returns null), still yields an empty list and
                            // still gets the fixed label below.
                            if (guige != null && guige.length() > 0)
                                for (int i = 0; i < guige.length(); i++) {
                                    // Each entry becomes its own PdcDetailBean carrying only the
                                    // guige_id, guige_pid, guige_name and guige_price fields.
                                    PdcDetailBean gg = new PdcDetailBean();
                                    JSONObject json = guige.optJSONObject(i);
                                    String id = json.optString("id");
                                    String pid = json.optString("pid");
                                    String name = json.optString("name");
                                    String price = json.optString("price");

                                    gg.setGuige_id(id);
                                    gg.setGuige_pid(pid);
                                    gg.setGuige_name(name);
                                    gg.setGuige_price(price);
                                    guige_list.add(gg);
                                }

                            // The label is set whenever guige_list is present and non-null, even
                            // when it has no entries, so a non-null label does not mean the list
                            // has items.
                            pdcDetailBean.setGuige_name("规格");
                            pdcDetailBean.setList(guige_list);
                        }
                    }
                    // buff is a two-level structure. Each group becomes a title bean (id and name
                    // in the guige_title fields) whose list holds option beans. Each option also
                    // copies its group's id into guige_title_id, so an option carries that id on
                    // its own.
                    if (!jsonObject.isNull("buff")&&jsonObject.has("buff")) {
                        {
                            JSONArray jsonArray = jsonObject.optJSONArray("buff");
                            List<PdcDetailBean> shuxin_title_list = new ArrayList<PdcDetailBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PdcDetailBean shuxin_title = new PdcDetailBean();
                                JSONObject object = jsonArray.optJSONObject(i);
                                shuxin_title.setGuige_title_id(object.optString("id"));
                                shuxin_title.setGuige_title(object.optString("name"));
                                List<PdcDetailBean> shuxin_list = new ArrayList<PdcDetailBean>();
                                // A group without an "array" key, or with null, gets no list set
                                // at all, unlike the empty list that guige_list produces. Its
                                // title bean keeps the list field's default and is still added.
                                if (!object.isNull("array")&&object.has("array")) {
                                    {
                                        JSONArray jsonArray2 = object.optJSONArray("array");
                                        for (int j = 0; j < jsonArray2.length(); j++) {
                                            PdcDetailBean shuxin = new PdcDetailBean();
                                            shuxin.setGuige_id(jsonArray2.optJSONObject(j).optString("id"));
                                            shuxin.setGuige_name(jsonArray2.optJSONObject(j).optString("name"));
                                            // The group id is read from the outer object, so every
                                            // option in one group shares the same guige_title_id.
                                            shuxin.setGuige_title_id(object.optString("id"));
                                            shuxin_list.add(shuxin);
                                        }
                                        shuxin_title.setList(shuxin_list);
                                    }
                                }
                                shuxin_title_list.add(shuxin_title);
                            }
                            // Attribute groups go into list2, kept apart from the guige_list
                            // entries stored in list.
                            pdcDetailBean.setList2(shuxin_title_list);
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return pdcDetailBean;
    }

    /**
     * Only "0" is a failure; otherwise id, name, content and time are read from the top level.
     * Invalid JSON replaces the bean with null.
     */
    public static NewsDetailBean parseNewsDetail(String newsDetailResult) {
        NewsDetailBean newsDetailBean = new NewsDetailBean();
        if (!TextUtils.isEmpty(newsDetailResult)) {
            try {
                JSONObject jsonObject = new JSONObject(newsDetailResult);
                newsDetailBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    newsDetailBean.setMessage(jsonObject.optString("message"));
                } else {
                    newsDetailBean.setId(jsonObject.optString("id"));
                    newsDetailBean.setName(jsonObject.optString("name"));
                    newsDetailBean.setContent(jsonObject.optString("content"));
                    newsDetailBean.setTime(jsonObject.optString("time"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                newsDetailBean = null;
            }
        }
        return newsDetailBean;
    }

    /**
     * Records the status of a collect request. message and token are read only when returns is
     * "0", so any other status leaves both unset.
     */
    public static PdcCollectBean parsePdcCollect(String collect) {
        PdcCollectBean bean = new PdcCollectBean();
        if (!TextUtils.isEmpty(collect)) {
            try {
                JSONObject jsonObject = new JSONObject(collect);
                bean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    bean.setMessage(jsonObject.optString("message"));
                    bean.setToken(jsonObject.optString("token"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * Same paging shape as parsePdcList, reading "product" when the key exists. Each item's
     * price_yj is stored through setYj_price and is read unconditionally, giving "" when it is
     * absent.
     */
    public static PdcCollectListBean parsePdcCollectList(String pdcCollectListResult) {
        PdcCollectListBean pdcCollectListBean = new PdcCollectListBean();
        if (!TextUtils.isEmpty(pdcCollectListResult)) {
            try {
                JSONObject jsonObject = new JSONObject(pdcCollectListResult);
                pdcCollectListBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    pdcCollectListBean.setMessage(jsonObject.optString("message"));
                } else {
                    pdcCollectListBean.setCount(jsonObject.optString("count"));
                    pdcCollectListBean.setRows(jsonObject.optString("rows"));
                    if (jsonObject.has("product")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("product");
                        List<PdcCollectListItemBean> list = new ArrayList<PdcCollectListItemBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PdcCollectListItemBean item = new PdcCollectListItemBean();
                            JSONObject object = jsonArray.optJSONObject(i);
                            item.setId(object.optString("id"));
                            item.setName(object.optString("name"));
                            item.setImg(object.optString("img"));
                            item.setShiyong(object.optString("shiyong"));
                            item.setRenqi(object.optString("renqi"));
                            item.setPrice(object.optString("price"));
                            item.setYj_price(object.optString("price_yj"));
                            list.add(item);
                        }
                        pdcCollectListBean.setList_collectList(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return pdcCollectListBean;
    }

    /**
     * Keeps only the status, plus the message when returns is "0"; no other field is read on any
     * path.
     */
    public static PdcCommentBean parsePdcComment(String commentResult) {
        PdcCommentBean pdcCommentBean = new PdcCommentBean();
        if (!TextUtils.isEmpty(commentResult)) {
            try {
                JSONObject jsonoObject = new JSONObject(commentResult);
                pdcCommentBean.setReturns(jsonoObject.optString("returns"));
                if (jsonoObject.optString("returns").equals("0")) {
                    pdcCommentBean.setMessage(jsonoObject.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pdcCommentBean = null;
            }
        }
        return pdcCommentBean;
    }

    /**
     * Handles the response the same way as parsePdcComment, filling a NewsCommentBean instead.
     */
    public static NewsCommentBean parseNewsComment(String commentResult) {
        NewsCommentBean newsCommentBean = new NewsCommentBean();
        if (!TextUtils.isEmpty(commentResult)) {
            try {
                JSONObject jsonoObject = new JSONObject(commentResult);
                newsCommentBean.setReturns(jsonoObject.optString("returns"));
                if (jsonoObject.optString("returns").equals("0")) {
                    newsCommentBean.setMessage(jsonoObject.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                newsCommentBean = null;
            }
        }
        return newsCommentBean;
    }

    /**
     * Has no "returns" check: count and rows are always copied, and items are read from "array"
     * unless count is exactly the string "0". A response without a count field therefore still
     * goes on to read "array".
     */
    public static PdcCommentListBean parsePdcCommentList(String pdcCommentListResult) {
        PdcCommentListBean pdcCommentListBean = new PdcCommentListBean();
        if (!TextUtils.isEmpty(pdcCommentListResult)) {
            try {
                JSONObject jsonObject = new JSONObject(pdcCommentListResult);
                // Example: {"count":"0","rows":"10"} sets both strings and never calls setList.
                pdcCommentListBean.setCount(jsonObject.optString("count"));
                pdcCommentListBean.setRows(jsonObject.optString("rows"));
                if (!jsonObject.optString("count").equals("0")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("array");
                    List<PdcCommentListItemBean> list = new ArrayList<PdcCommentListItemBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PdcCommentListItemBean item = new PdcCommentListItemBean();
                        JSONObject object = jsonArray.optJSONObject(i);
                        item.setId(object.optString("id"));
                        item.setName(object.optString("name"));
                        item.setPinglun(object.optString("pinglun"));
                        item.setNum(object.optString("num"));
                        item.setTime(object.optString("time"));
                        list.add(item);
                    }
                    pdcCommentListBean.setList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return pdcCommentListBean;
    }

    /**
     * Same flow as parsePdcCommentList, with no returns check and a skip only on count "0", but
     * its items carry no num field.
     */
    public static NewsCommentListBean parseNewsCommentList(String newsCommentListResult) {
        NewsCommentListBean newsCommentListBean = new NewsCommentListBean();
        if (!TextUtils.isEmpty(newsCommentListResult)) {
            try {
                JSONObject jsonObject = new JSONObject(newsCommentListResult);
                newsCommentListBean.setCount(jsonObject.optString("count"));
                newsCommentListBean.setRows(jsonObject.optString("rows"));
                if (!jsonObject.optString("count").equals("0")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("array");
                    List<NewsCommentListItemBean> list = new ArrayList<NewsCommentListItemBean>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NewsCommentListItemBean bean = new NewsCommentListItemBean();
                        JSONObject object = jsonArray.optJSONObject(i);
                        bean.setId(object.optString("id"));
                        bean.setName(object.optString("name"));
                        bean.setPinglun(object.optString("pinglun"));
                        bean.setTime(object.optString("time"));
                        list.add(bean);
                    }
                    newsCommentListBean.setList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return newsCommentListBean;
    }

    /**
     * Reads shops from "partner" only when count is not "0" and the key exists. Each shop may
     * carry a nested list of products under "subclass".
     */
    public static ShopListBean parseShopList(String shopListResult) {
        ShopListBean shopListBean = new ShopListBean();
        if (!TextUtils.isEmpty(shopListResult)) {
            try {
                JSONObject jsonObject = new JSONObject(shopListResult);
                shopListBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    shopListBean.setMessage(jsonObject.optString("message"));
                } else {
                    shopListBean.setCount(jsonObject.optString("count"));
                    shopListBean.setRows(jsonObject.optString("rows"));
                    // Both the count check and the key check must pass: count "0" skips even a
                    // present partner array, and a missing key skips it for any count.
                    if (!jsonObject.optString("count").equals("0")) {
                        if (jsonObject.has("partner")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("partner");
                            List<ShopListItemBean> list = new ArrayList<ShopListItemBean>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ShopListItemBean item = new ShopListItemBean();
                                JSONObject object = jsonArray.optJSONObject(i);
                                item.setId(object.optString("id"));
                                item.setName(object.optString("name"));
                                item.setLogo(object.optString("logo"));
                                item.setAddress(object.optString("address"));
                                item.setOperate(object.optString("operate"));
                                item.setLevel(object.optString("level"));
                                // The JSON key "tel" is stored through setPhone for shops in this
                                // list.
                                item.setPhone(object.optString("tel"));
                                // The nested products reuse ShopListItemBean, filling only its
                                // productId, productImg, productName and productPrice fields, with
                                // photo_x as the image.
                                if (object.has("subclass")&&!object.isNull("subclass")) {

                                    {
                                        JSONArray subclass = object.optJSONArray("subclass");
                                        List<ShopListItemBean> list_item = new ArrayList<ShopListItemBean>();
                                        // An empty or non-array subclass leaves the shop's list
                                        // unset, while a non-empty one sets it, so shops without
                                        // products keep the bean's default list.
                                        if (subclass != null && subclass.length() > 0) {
                                            for (int j = 0; j < subclass.length(); j++) {
                                                ShopListItemBean shop = new ShopListItemBean();
                                                String id = subclass.optJSONObject(j).optString("id");
                                                String photo_x = subclass.optJSONObject(j).optString("photo_x");
                                                String name = subclass.optJSONObject(j).optString("name");
                                                String price = subclass.optJSONObject(j).optString("price");

                                                shop.setProductId(id);
                                                shop.setProductImg(photo_x);
                                                shop.setProductName(name);
                                                shop.setProductPrice(price);
                                                list_item.add(shop);
                                            }
                                            item.setList(list_item);
                                        }
                                    }
                                }
                                list.add(item);
                            }
                            shopListBean.setList(list);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return shopListBean;
    }

    /**
     * On success, copies the shop's top-level fields and, when "img" has entries, builds a String
     * array from each entry's own "img" field.
     */
    public static ShopDetailBean parseShopDetail(String shopDetailResult) {
        ShopDetailBean shopDetailBean = new ShopDetailBean();
        if (!TextUtils.isEmpty(shopDetailResult)) {
            try {
                JSONObject jsonObject = new JSONObject(shopDetailResult);
                shopDetailBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    shopDetailBean.setMessage(jsonObject.optString("message"));
                } else {
                    shopDetailBean.setId(jsonObject.optString("id"));
                    shopDetailBean.setName(jsonObject.optString("name"));
                    shopDetailBean.setTel(jsonObject.optString("tel"));
                    shopDetailBean.setLogo(jsonObject.optString("logo"));
                    shopDetailBean.setLevel(jsonObject.optString("level"));
                    shopDetailBean.setShoucang(jsonObject.optString("shoucang"));
                    shopDetailBean.setConcent(jsonObject.optString("concent"));
                    shopDetailBean.setOperate(jsonObject.optString("operate"));
                    // location_x and location_y stay as strings; no numeric parsing happens here.
                    shopDetailBean.setLocation_x(jsonObject.optString("location_x"));
                    shopDetailBean.setLocation_y(jsonObject.optString("location_y"));
                    shopDetailBean.setUname(jsonObject.optString("uname"));
                    shopDetailBean.setUtel(jsonObject.optString("utel"));
                    shopDetailBean.setNet(jsonObject.optString("net"));
                    shopDetailBean.setAddress(jsonObject.optString("address"));
                    if (jsonObject.has("img")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("img");
                        // An empty img array skips setImg, so the bean keeps its default for that
                        // field rather than getting a zero-length array.
                        if (jsonArray.length() > 0) {
                            // The array is sized to the entry count, so array[i] lines up with
                            // entry i; for example, three entries fill array[0] to array[2].
                            String[] array = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                array[i] = object.optString("img");
                            }
                            shopDetailBean.setImg(array);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return shopDetailBean;
    }

    /**
     * Uses the same header handling as parseShopList but reads "partner" whenever the key exists,
     * with no count check. Its items carry uname and tel instead of a nested product list.
     */
    public static ShopCollectListBean parseShopCollectList(String shopCollectListResult) {
        ShopCollectListBean shopCollectListBean = new ShopCollectListBean();
        if (!TextUtils.isEmpty(shopCollectListResult)) {
            try {
                JSONObject jsonObject = new JSONObject(shopCollectListResult);
                shopCollectListBean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    shopCollectListBean.setMessage(jsonObject.optString("message"));
                } else {
                    shopCollectListBean.setCount(jsonObject.optString("count"));
                    shopCollectListBean.setRows(jsonObject.optString("rows"));
                    if (jsonObject.has("partner")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("partner");
                        List<ShopCollectListItemBean> list = new ArrayList<ShopCollectListItemBean>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ShopCollectListItemBean item = new ShopCollectListItemBean();
                            JSONObject object = jsonArray.optJSONObject(i);
                            item.setId(object.optString("id"));
                            item.setName(object.optString("name"));
                            item.setLogo(object.optString("logo"));
                            item.setAddress(object.optString("address"));
                            item.setOperate(object.optString("operate"));
                            item.setLevel(object.optString("level"));
                            item.setUname(object.optString("uname"));
                            item.setTel(object.optString("tel"));
                            list.add(item);
                        }
                        shopCollectListBean.setList_collectList(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return shopCollectListBean;
    }

    /**
     * Copies returns and message on every parsed response without branching, so message is set
     * even on success.
     */
    public static LogisticsAddressAddBean parseLogisticAddressAdd(String result) {
        LogisticsAddressAddBean bean = new LogisticsAddressAddBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                bean.setReturns(jsonObject.optString("returns"));
                bean.setMessage(jsonObject.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * Same as the add parser: returns and message are both copied whatever the status.
     */
    public static LogisticsAddressDelBean parseLogisticAddressDel(String result) {
        LogisticsAddressDelBean bean = new LogisticsAddressDelBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                bean.setReturns(jsonObject.optString("returns"));
                bean.setMessage(jsonObject.optString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * Here the success branch comes first: any returns other than "0" reads count, rows and the
     * "address" array, while "0" reads only the message.
     */
    public static LogisticsAddressBean parseLogisticAddressList(String result) {
        LogisticsAddressBean bean = new LogisticsAddressBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                bean.setReturns(jsonObject.optString("returns"));
                if (!jsonObject.optString("returns").equals("0")) {
                    bean.setCount(jsonObject.optString("count"));
                    bean.setRows(jsonObject.optString("rows"));
                    // Expects "address" to be an array on every non-"0" response; the list is then
                    // set after the loop, even when it holds no items.
                    JSONArray jsonArray = jsonObject.optJSONArray("address");
                    List<LogisticsAddressListItemBean> list = new ArrayList<LogisticsAddressListItemBean>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        LogisticsAddressListItemBean itemBean = new LogisticsAddressListItemBean();
                        JSONObject object = jsonArray.optJSONObject(i);
                        itemBean.setId(object.optString("id"));
                        itemBean.setName(object.optString("name"));
                        itemBean.setTel(object.optString("tel"));
                        itemBean.setAddress(object.optString("address"));
                        list.add(itemBean);
                    }
                    bean.setList_itemBeans(list);
                } else {
                    bean.setMessage(jsonObject.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * The address fields come from the nested "address" object, not the top level. sheng, city and
     * quyu are kept as separate strings alongside the full address line and code.
     */
    public static LogisticsAddressDetailBean parseLogisticAddressDetail(String result) {
        LogisticsAddressDetailBean bean = new LogisticsAddressDetailBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                bean.setReturns(jsonObject.optString("returns"));
                if (jsonObject.optString("returns").equals("0")) {
                    bean.setMessage(jsonObject.optString("message"));
                } else {
                    // Relies on "address" being an object whenever returns is not "0".
                    JSONObject object = jsonObject.optJSONObject("address");
                    bean.setId(object.optString("id"));
                    bean.setName(object.optString("name"));
                    bean.setTel(object.optString("tel"));
                    bean.setCode(object.optString("code"));
                    bean.setSheng(object.optString("sheng"));
                    bean.setCity(object.optString("city"));
                    bean.setQuyu(object.optString("quyu"));
                    bean.setAddress(object.optString("address"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * On any status other than "0" it keeps only the returned id; on "0" it keeps only the
     * message.
     */
    public static AddShoppingCartResultBean parseAddShoppingCart(String result) {
        AddShoppingCartResultBean cartResultBean = new AddShoppingCartResultBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                cartResultBean.setReturns(object.optString("returns"));
                if (object.optString("returns").equals("0")) {
                    cartResultBean.setMessage(object.optString("message"));
                } else {
                    // No other field is read on success; the id is the only data carried back.
                    cartResultBean.setId(object.optString("id"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                cartResultBean = null;
            }
        }
        return cartResultBean;
    }

    /**
     * Flattens a grouped cart into one list: "array" holds one entry per partner, and each has a
     * "partner" object whose "list" holds the cart lines. Every line bean copies its partner's
     * name and post. Example: two partners with 2 and 3 lines give five items, and the first two
     * share the first partner's name.
     */
    public static ShoppingCartListBean parseShoppingCartList(String result) {
        ShoppingCartListBean listBean = new ShoppingCartListBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object1 = new JSONObject(result);
                listBean.setReturns(object1.optString("returns"));
                if (!object1.optString("returns").equals("0")) {
                    List<ShoppingCartListItemBean> list_items = new ArrayList<ShoppingCartListItemBean>();
                    JSONArray jsonArray = object1.optJSONArray("array");
                    // The outer index i walks partners and the inner index n walks that partner's
                    // lines, so the output is in partner order, then line order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object2 = jsonArray.optJSONObject(i);
                        JSONObject jsonObject3 = object2.optJSONObject("partner");
                        JSONArray jsonArray2 = jsonObject3.optJSONArray("list");
                        for (int n = 0; n < jsonArray2.length(); n++) {
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(n);
                            ShoppingCartListItemBean item = new ShoppingCartListItemBean();
                            // Partner-level values are repeated on each line because the output
                            // list has no group level.
                            item.setPartner(jsonObject3.optString("name"));
                            item.setPostBase(jsonObject3.optString("post"));
                            item.setId(jsonObject2.optString("id"));
                            item.setPro_id(jsonObject2.optString("pro_id"));
                            item.setNum(jsonObject2.optString("num"));
                            item.setName(jsonObject2.optString("name"));
                            item.setImg(jsonObject2.optString("img"));
                            item.setDel(jsonObject2.optString("del"));
                            item.setPrice(jsonObject2.optString("price"));
                            // guige_name is stored through setGuige and buff through setYanse, the
                            // same mapping parseSureOrderList uses.
                            item.setGuige(jsonObject2.optString("guige_name"));
                            item.setYanse(jsonObject2.optString("buff"));
                            item.setChicun(jsonObject2.optString(""));
                            list_items.add(item);
                        }
                    }
                    // The flattened list is set even when empty; for example, an "array" of zero
                    // partners gives an empty list rather than leaving it unset.
                    listBean.setList(list_items);
                } else {
                    listBean.setMessage(object1.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listBean = null;
            }
        }
        return listBean;
    }

    /**
     * Parses the order-confirmation response: line items from "array", the top-level count, price
     * and post strings, optional "post_list" entries and an address from "address". Only "0"
     * fails. Invalid JSON outside the address block nulls the bean.
     */
    public static SureOrderBean parseSureOrderList(String result) {
        SureOrderBean bean = new SureOrderBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object1 = new JSONObject(result);
                bean.setReturns(object1.optString("returns"));
                if (!object1.optString("returns").equals("0")) {
                    JSONArray jsonArray = object1.optJSONArray("array");
                    List<SureOrderListItemBean> list_itemBeans = new ArrayList<SureOrderListItemBean>();
                    // Lines here are a flat array with no partner grouping, unlike the cart
                    // parser.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                        SureOrderListItemBean itemBean = new SureOrderListItemBean();
                        itemBean.setId(jsonObject2.optString("id"));
                        itemBean.setPro_id(jsonObject2.optString("pro_id"));
                        itemBean.setNum(jsonObject2.optString("num"));
                        itemBean.setName(jsonObject2.optString("name"));
                        itemBean.setImg(jsonObject2.optString("img"));
                        itemBean.setPrice(jsonObject2.optString("price"));
                        itemBean.setGuige(jsonObject2.optString("guige_name"));
                        itemBean.setYanse(jsonObject2.optString("buff"));
                        list_itemBeans.add(itemBean);
                    }
                    bean.setList(list_itemBeans);
                    bean.setCount(object1.optString("count"));
                    bean.setPrice(object1.optString("price"));
                    bean.setPost(object1.optString("post"));

                    // post_list items go through optStringFromJsonObject, so a missing id, name,
                    // price or price_max becomes "".
                    if (object1.has("post_list")) {
                        List<PostListItemBean> post_list = new ArrayList<PostListItemBean>();
                        JSONArray postJsonArray = object1.optJSONArray("post_list");
                        for (int i = 0; i < postJsonArray.length(); i++) {
                            JSONObject object = postJsonArray.optJSONObject(i);
                            PostListItemBean postListItemBean = new PostListItemBean();
                            postListItemBean.setId(optStringFromJsonObject(object, "id"));
                            postListItemBean.setName(optStringFromJsonObject(object, "name"));
                            postListItemBean.setPrice(optStringFromJsonObject(object, "price"));
                            postListItemBean.setPrice_max(optStringFromJsonObject(object, "price_max"));
                            post_list.add(postListItemBean);
                        }
                        bean.setList_post(post_list);
                    }

                    // A missing address object leaves the address fields empty
                    try {
                        JSONObject addressObj = object1.optJSONObject("address");
                        // An empty {} address skips the setters entirely, so those fields keep the
                        // bean's defaults instead of the "" set in the catch below.
                        if (addressObj.length() != 0) {
                            bean.setAddress_id(addressObj.optString("id"));
                            bean.setAddress_name(addressObj.optString("name"));
                            bean.setAddress_tel(addressObj.optString("tel"));
                            bean.setAddress_address(addressObj.optString("address"));
                        }
                    } catch (Exception e) {
                        bean.setAddress_id("");
                        bean.setAddress_name("");
                        bean.setAddress_tel("");
                        bean.setAddress_address("");
                    }

                } else {
                    bean.setMessage(object1.optString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * On success, copies price, order_id, partner, type and body. The five fields alipay_user,
     * alipay_pid, http_return, rsa and partner_rsa are read only when type is "alipay".
     */
    public static AddOrderBean parseAddOrder(String result) {
        AddOrderBean addOrderBean = new AddOrderBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                addOrderBean.setReturns(object.optString("returns"));
                if (object.optString("returns").equals("0")) {
                    addOrderBean.setMessage(object.optString("message"));
                } else {
                    // price and order_id are kept as the strings sent, with no numeric conversion.
                    addOrderBean.setPrice(object.optString("price"));
                    addOrderBean.setOrder_id(object.optString("order_id"));
                    addOrderBean.setPartner(object.optString("partner"));
                    addOrderBean.setType(object.optString("type"));
                    addOrderBean.setBody(object.optString("body"));
                    // The match is exact and case-sensitive: "Alipay" or "alipay " leave those
                    // five fields unset.
                    if (object.optString("type").equals("alipay")) {
                        addOrderBean.setAlipay_user(object.optString("alipay_user"));
                        addOrderBean.setAlipay_pid(object.optString("alipay_pid"));
                        addOrderBean.setHttp_return(object.optString("http_return"));
                        addOrderBean.setRsa(object.optString("rsa"));
                        addOrderBean.setPartner_rsa(object.optString("partner_rsa"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                addOrderBean = null;
            }
        }
        return addOrderBean;
    }

    /**
     * Pages through orders in "order". Unlike most list parsers it always calls setList on
     * success, with an empty list when "order" is missing, so a successful bean's list is never
     * null.
     */
    public static MyOrderBean parseMyOrder(String result) {
        MyOrderBean orderBean = new MyOrderBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                // Logs the full raw response at error level under the tag parseMyOrder whenever
                // the text parses as JSON.
                Log.e("parseMyOrder", "---parseMyOrder----" + result);
                orderBean.setReturns(object.optString("returns"));
                if (object.optString("returns").equals("0")) {
                    orderBean.setMessage(object.optString("message"));
                } else {
                    orderBean.setCount(object.optString("count"));
                    orderBean.setRows(object.optString("rows"));
                    JSONArray jsonArray = object.optJSONArray("order");
                    List<MyOrderListItemBean> list = new ArrayList<MyOrderListItemBean>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            MyOrderListItemBean itemBean = new MyOrderListItemBean();
                            itemBean.setId(jsonObject1.optString("id"));
                            itemBean.setTime(jsonObject1.optString("time"));
                            itemBean.setPrice(jsonObject1.optString("price"));
                            itemBean.setDel(jsonObject1.optString("del"));
                            itemBean.setNum(jsonObject1.optString("num"));
                            itemBean.setStatus(optStringFromJsonObject(jsonObject1, "status"));
                            // status and status_id are read through optStringFromJsonObject, which
                            // returns "" when either key is absent.
                            itemBean.setStatus_id(optStringFromJsonObject(jsonObject1, "status_id"));

                            // Each order's "img" is an array of objects whose own "img" fields
                            // become a String array in order. An empty array stores null instead
                            // of a zero-length array, so readers must check for null.
                            JSONArray imgs = jsonObject1.optJSONArray("img");
                            if (imgs.length() != 0) {
                                String[] img = new String[imgs.length()];
                                for (int n = 0; n < imgs.length(); n++) {
                                    img[n] = imgs.optJSONObject(n).optString("img");
                                }
                                itemBean.setImg(img);
                            } else {
                                itemBean.setImg(null);
                            }
                            list.add(itemBean);
                        }
                    }
                    orderBean.setList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                orderBean = null;
            }
        }
        return orderBean;
    }

    /**
     * Copies the order header from the top level and the products from "product" into a list that
     * is always set. partner and body are set only when present, and the payment fields only for
     * unpaid alipay orders.
     */
    public static OrderDetailBean parseOrderDetail(String result) {
        OrderDetailBean detailBean = new OrderDetailBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                detailBean.setReturns(object.optString("returns"));
                if (object.optString("returns").equals("0")) {
                    detailBean.setMessage(object.optString("message"));
                } else {
                    detailBean.setId(object.optString("id"));
                    detailBean.setTime(object.optString("time"));
                    detailBean.setPrice(object.optString("price"));
                    detailBean.setType(object.optString("type"));
                    detailBean.setRemark(object.optString("remark"));
                    detailBean.setPost(object.optString("post"));
                    detailBean.setPartner_id(object.optString("partner_id"));
                    detailBean.setContact(object.optString("contact"));
                    detailBean.setTel(object.optString("tel"));
                    detailBean.setAddress(object.optString("address"));
                    detailBean.setCode(object.optString("code"));
                    detailBean.setStatus(object.optString("status"));

                    JSONArray pdc_array = object.optJSONArray("product");
                    ArrayList<OrderDetailPdcItemBean> list = new ArrayList<OrderDetailPdcItemBean>();
                    // A missing, non-array or empty product array yields an empty list rather than
                    // leaving the list unset.
                    if (pdc_array != null && pdc_array.length() > 0) {
                        for (int i = 0; i < pdc_array.length(); i++) {
                            JSONObject object2 = pdc_array.optJSONObject(i);
                            OrderDetailPdcItemBean item = new OrderDetailPdcItemBean();
                            item.setId(object2.optString("id"));
                            item.setName(object2.optString("name"));
                            item.setPrice(object2.optString("price"));
                            item.setNum(object2.optString("num"));
                            item.setBuff(object2.optString("buff"));
                            item.setImg(object2.optString("img"));
                            item.setType(object2.optString("type"));
                            item.setGuige(object2.optString("guige_name"));
                            list.add(item);
                        }
                    }
                    detailBean.setList(list);
                    // partner and body are optional; when absent their setters are skipped rather
                    // than given "".
                    if (object.has("partner")) {
                        detailBean.setPartner(object.optString("partner"));
                    }
                    if (object.has("body")) {
                        detailBean.setBody(object.optString("body"));
                    }
                    // The payment fields are read only when type is "alipay" and status is "0";
                    // for example, an alipay order with status "1" leaves them unset.
                    if (object.optString("type").equals("alipay") && object.optString("status").equals("0")) {
                        detailBean.setAlipay_user(object.optString("alipay_user"));
                        detailBean.setAlipay_pid(object.optString("alipay_pid"));
                        detailBean.setHttp_return(object.optString("http_return"));
                        detailBean.setRsa(object.optString("rsa"));
                        detailBean.setPartner_rsa(object.optString("partner_rsa"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                detailBean = null;
            }
        }
        return detailBean;
    }

    /**
     * Only "0" fails; otherwise name and content are read from the top level.
     */
    public static AboutUsBean parseAboutUs(String result) {
        AboutUsBean bean = new AboutUsBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                bean.setReturns(object.optString("returns"));
                if (object.optString("returns").equals("0")) {
                    bean.setMessage(object.optString("message"));
                } else {
                    bean.setName(object.optString("name"));
                    bean.setContent(object.optString("content"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                bean = null;
            }
        }
        return bean;
    }

    /**
     * The home response is a "json" array of typed sections, and each entry's "type" selects which
     * HomeBean list its "subClass" entries fill. Only "returns" "1" is parsed. Any other status
     * leaves everything except returns unset, and no message is read.
     */
    public static HomeBean parseHome(String result) {
        HomeBean bean = new HomeBean();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                bean.setReturns(object.optString("returns"));
                if (object.optString("returns").equals("1")) {
                    // time is read only on success, before any sections.
                    bean.setTime(object.optString("time"));
                    JSONArray jsonArray = object.optJSONArray("json");
                    // A missing or empty "json" array leaves every section list unset.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            // Types are matched exactly, and an entry with an unknown or missing
                            // type is skipped. If two entries share a type, the later entry's list
                            // replaces the earlier one through the setter.
                            if (jsonObject.has("type") && jsonObject.optString("type").contentEquals("scroll_ad")) {
                                // The list is created and set even without subClass, so a section
                                // that is present always yields a non-null list, possibly empty.
                                List<HomeBean.PosterItemBean> list_poster = new ArrayList<HomeBean.PosterItemBean>();
                                if (jsonObject.has("subClass")) {
                                    JSONArray subclass = jsonObject.optJSONArray("subClass");
                                    for (int m = 0; m < subclass.length(); m++) {
                                        JSONObject object2 = subclass.optJSONObject(m);
                                        // PosterItemBean, NewsItemBean, OptionItemBean,
                                        // PdcItemBean and ShopItemBean are inner classes of
                                        // HomeBean, created through this bean instance.
                                        HomeBean.PosterItemBean itemBean = bean.new PosterItemBean();
                                        itemBean.setTitle(object2.optString("title"));
                                        itemBean.setType(object2.optString("type"));
                                        itemBean.setId(object2.optString("id"));
                                        itemBean.setImg(object2.optString("img"));
                                        list_poster.add(itemBean);
                                    }
                                }
                                bean.setList_poster(list_poster);
                            } else if (jsonObject.has("type") && jsonObject.optString("type").contentEquals("new_option")) {
                                List<HomeBean.NewsItemBean> list_news = new ArrayList<HomeBean.NewsItemBean>();
                                if (jsonObject.has("subClass")) {
                                    JSONArray subclass = jsonObject.optJSONArray("subClass");
                                    for (int m = 0; m < subclass.length(); m++) {
                                        JSONObject object2 = subclass.optJSONObject(m);
                                        HomeBean.NewsItemBean itemBean = bean.new NewsItemBean();
                                        itemBean.setTitle(object2.optString("title"));
                                        itemBean.setColoe(object2.optString("coloe"));
                                        itemBean.setIcon(object2.optString("icon"));
                                        itemBean.setId(object2.optString("id"));
                                        list_news.add(itemBean);
                                    }
                                }
                                bean.setList_news(list_news);
                            } else if (jsonObject.has("type") && jsonObject.optString("type").contentEquals("option")) {
                                List<HomeBean.OptionItemBean> list_options = new ArrayList<HomeBean.OptionItemBean>();
                                if (jsonObject.has("subClass")) {
                                    JSONArray subclass = jsonObject.optJSONArray("subClass");
                                    for (int m = 0; m < subclass.length(); m++) {
                                        JSONObject object2 = subclass.optJSONObject(m);
                                        HomeBean.OptionItemBean itemBean = bean.new OptionItemBean();
                                        itemBean.setTitle(object2.optString("title"));
                                        itemBean.setDigest(object2.optString("digest"));
                                        itemBean.setImg(object2.optString("img"));
                                        itemBean.setId(object2.optString("id"));
                                        list_options.add(itemBean);
                                    }
                                }
                                bean.setList_option(list_options);
                            } else if (jsonObject.has("type") && jsonObject.optString("type").contentEquals("product")) {
                                // The product and product2 sections build the same PdcItemBean
                                // shape and differ only in the list they fill, list_pdc1 or
                                // list_pdc2.
                                List<HomeBean.PdcItemBean> list_pdc1 = new ArrayList<HomeBean.PdcItemBean>();
                                if (jsonObject.has("subClass")) {
                                    JSONArray subclass = jsonObject.optJSONArray("subClass");
                                    for (int m = 0; m < subclass.length(); m++) {
                                        JSONObject object2 = subclass.optJSONObject(m);
                                        HomeBean.PdcItemBean itemBean = bean.new PdcItemBean();
                                        itemBean.setTitle(object2.optString("title"));
                                        itemBean.setImg(object2.optString("img"));
                                        itemBean.setId(object2.optString("id"));
                                        itemBean.setImg_bit(object2.optString("img_bit"));
                                        itemBean.setName(object2.optString("name"));
                                        list_pdc1.add(itemBean);
                                    }
                                }
                                bean.setList_pdc1(list_pdc1);
                            } else if (jsonObject.has("type") && jsonObject.optString("type").contentEquals("product2")) {
                                List<HomeBean.PdcItemBean> list_pdc2 = new ArrayList<HomeBean.PdcItemBean>();
                                if (jsonObject.has("subClass")) {
                                    JSONArray subclass = jsonObject.optJSONArray("subClass");
                                    for (int m = 0; m < subclass.length(); m++) {
                                        JSONObject object2 = subclass.optJSONObject(m);
                                        HomeBean.PdcItemBean itemBean = bean.new PdcItemBean();
                                        itemBean.setTitle(object2.optString("title"));
                                        itemBean.setImg(object2.optString("img"));
                                        itemBean.setId(object2.optString("id"));
                                        itemBean.setImg_bit(object2.optString("img_bit"));
                                        itemBean.setName(object2.optString("name"));
                                        list_pdc2.add(itemBean);
                                    }
                                }
                                bean.setList_pdc2(list_pdc2);
                            } else if (jsonObject.has("type") && jsonObject.optString("type").contentEquals("partner")) {
                                // partner items carry no title, only img, id, img_bit and name.
                                List<HomeBean.ShopItemBean> list_shop = new ArrayList<HomeBean.ShopItemBean>();
                                if (jsonObject.has("subClass")) {
                                    JSONArray subclass = jsonObject.optJSONArray("subClass");
                                    for (int m = 0; m < subclass.length(); m++) {
                                        JSONObject object2 = subclass.optJSONObject(m);
                                        HomeBean.ShopItemBean itemBean = bean.new ShopItemBean();
                                        itemBean.setImg(object2.optString("img"));
                                        itemBean.setId(object2.optString("id"));
                                        itemBean.setImg_bit(object2.optString("img_bit"));
                                        itemBean.setName(object2.optString("name"));
                                        list_shop.add(itemBean);
                                    }
                                }
                                bean.setList_shop(list_shop);
                            } else if (jsonObject.has("type") && jsonObject.optString("type").contentEquals("option_partner")) {
                                List<OptionPartnerItemBean> list_option_partner = new ArrayList<OptionPartnerItemBean>();
                                if (jsonObject.has("subClass")) {
                                    JSONArray subclass = jsonObject.optJSONArray("subClass");
                                    for (int m = 0; m < subclass.length(); m++) {
                                        JSONObject object2 = subclass.optJSONObject(m);
                                        // OptionPartnerItemBean is constructed directly rather
                                        // than through the HomeBean instance, unlike the other
                                        // section items.
                                        OptionPartnerItemBean itemBean = new OptionPartnerItemBean();
                                        itemBean.setImg(object2.optString("img"));
                                        itemBean.setId(object2.optString("id"));
                                        itemBean.setDigest(object2.optString("digest"));
                                        itemBean.setTitle(object2.optString("title"));
                                        list_option_partner.add(itemBean);
                                    }
                                }
                                bean.setList_option_partner(list_option_partner);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Invalid JSON anywhere in the home response discards every section already
                // parsed, because the whole bean becomes null.
                bean = null;
            }
        }
        return bean;
    }
}
