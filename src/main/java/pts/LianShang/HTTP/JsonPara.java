/*
 * Parses JSON strings for the home and category screens into bean lists and maps. Each parsing
 * method expects a top-level object whose "json" array holds sections, each with a "type" string
 * and an optional "subClass" array. It scans every section, keeps those whose type equals one
 * fixed value, and turns each subClass entry into a bean. On a JSONException the scan stops and
 * the method returns the non-null collection built so far instead of throwing. No parsing method
 * reads or writes a field, so the methods can be called in any order on any instance.
 */
package pts.LianShang.HTTP;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pts.LianShang.data.Bean;

public class JsonPara {

    private static JsonPara jsonPara = null;
    public static String s = "";

    /**
     * Returns jsonPara when it is non-null and otherwise a new JsonPara; since the parsing methods
     * keep no state, any instance gives the same results.
     */
    public static JsonPara getjsonpara() {
        if (jsonPara != null) {
            return jsonPara;

        } else {
            return new JsonPara();

        }
    }

    /**
     * Collects every subClass entry of every section typed scroll_ad into AdverTiseBeans, in
     * document order, so entries from several scroll_ad sections end up in one list. A missing
     * field becomes an empty string because optString defaults to an empty string.
     */
    public List<AdverTiseBean> Para_Home_ad(String json) {
        List<AdverTiseBean> list_bean = new ArrayList<AdverTiseBean>();
        try {
            JSONObject jsonO = new JSONObject(json);
            // getJSONArray throws when the key is missing or is not an array, so input without a
            // json array gives an empty list through the catch.
            JSONArray jsonA = jsonO.getJSONArray("json");
            for (int i = 0; i < jsonA.length(); i++) {
                // getJSONObject throws if a section is not an object, which ends the scan early
                // with the beans found so far; a section without a type gets an empty string from
                // optString and never matches.
                if ("scroll_ad".equals(jsonA.getJSONObject(i).optString("type"))) {
                    JSONArray Array = jsonA.getJSONObject(i).optJSONArray("subClass");
                    // optJSONArray returns null when subClass is missing or is not an array, and
                    // such a section is skipped.
                    if (Array != null) {
                        for (int j = 0; j < Array.length(); j++) {
                            String title = Array.optJSONObject(j)
                                    .optString("title");
                            String img = Array.optJSONObject(j)
                                    .optString("img");
                            String type = Array.optJSONObject(j)
                                    .optString("type");
                            String id = Array.optJSONObject(j)
                                    .optString("id");
                            String action = Array.optJSONObject(j)
                                    .optString("action");
                            AdverTiseBean adverTiseBean = new AdverTiseBean(title,
                                    img, type, id, action);
                            list_bean.add(adverTiseBean);
                        }
                    }
                }

            }

            return list_bean;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("TEST", "home_url_ad-=-=-=-=-解析异常");

        }
        // Reached only after a JSONException; the list may be partly filled.
        return list_bean;
    }

    /**
     * Same scan as Para_Home_ad but for sections typed new_option, filling each NewOptionBean
     * through its setters with title, coloe, icon and id.
     */
    public List<NewOptionBean> Para_Home_newoption(String json) {
        List<NewOptionBean> list_bean = new ArrayList<NewOptionBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("json");
            for (int i = 0; i < jsonArray.length(); i++) {
                if ("new_option".equals(jsonArray.getJSONObject(i).optString("type"))) {
                    JSONArray Array = jsonArray.getJSONObject(i)
                            .optJSONArray("subClass");
                    if (Array != null) {
                        for (int j = 0; j < Array.length(); j++) {
                            NewOptionBean new_List_bean = new NewOptionBean();
                            String title = Array.optJSONObject(j)
                                    .optString("title");
                            String coloe = Array.optJSONObject(j)
                                    .optString("coloe");
                            String icon = Array.optJSONObject(j).optString("icon");
                            String id = Array.optJSONObject(j).optString("id");
                            new_List_bean.setTitle(title);
                            new_List_bean.setColoe(coloe);
                            new_List_bean.setIcon(icon);
                            new_List_bean.setId(id);
                            list_bean.add(new_List_bean);
                        }
                    }
                }
            }
            return list_bean;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("TEST", "home_url_newoption-=-=-=-=-解析异常");

        }
        return list_bean;
    }

    /**
     * Maps the first four subClass entries of each partner section to the keys goods1 to goods4 by
     * position: entry 0 goes to goods1, entry 1 to goods2, and so on, and entries from index 4 on
     * are dropped. A key is added only once an entry at its index exists, so a partner section
     * with two entries gives a map holding just goods1 and goods2, each with one bean. With
     * several partner sections, the list under each key gains one bean per section.
     */
    public Map<String, List<GoodsImagBean>> Para_Home_imag(String json) {
        Map<String, List<GoodsImagBean>> map_bean = new HashMap<String, List<GoodsImagBean>>();
        List<GoodsImagBean> goods_list1 = new ArrayList<GoodsImagBean>();
        List<GoodsImagBean> goods_list2 = new ArrayList<GoodsImagBean>();
        List<GoodsImagBean> goods_list3 = new ArrayList<GoodsImagBean>();
        List<GoodsImagBean> goods_list4 = new ArrayList<GoodsImagBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("json");
            for (int i = 0; i < jsonArray.length(); i++) {
                if ("partner".equals(jsonArray.getJSONObject(i).optString("type"))) {
                    JSONArray Array = jsonArray.getJSONObject(i).optJSONArray("subClass");
                    if (Array != null) {
                        for (int j = 0; j < Array.length(); j++) {
                            String id = Array.optJSONObject(j).optString("id");
                            String name = Array.optJSONObject(j).optString("name");
                            // The JSON key read here is color, stored in the local coloe.
                            String coloe = Array.optJSONObject(j).optString("color");
                            String guanggao = Array.optJSONObject(j).optString("guanggao");
                            String bz_1 = Array.optJSONObject(j).optString("bz_1");
                            String bz_2 = Array.optJSONObject(j).optString("bz_2");
                            String bz_3 = Array.optJSONObject(j).optString("bz_3");
                            // Each put stores the same list object again, so repeated puts for
                            // later sections change nothing beyond the first insert.
                            if (j == 0) {
                                goods_list1.add(new GoodsImagBean(id, name, coloe, guanggao, bz_1, bz_2,
                                        bz_3));
                                map_bean.put("goods1", goods_list1);
                            } else if (j == 1) {
                                goods_list2.add(new GoodsImagBean(id, name, coloe, guanggao, bz_1, bz_2,
                                        bz_3));
                                map_bean.put("goods2", goods_list2);
                            } else if (j == 2) {
                                goods_list3.add(new GoodsImagBean(id, name, coloe, guanggao, bz_1, bz_2,
                                        bz_3));
                                map_bean.put("goods3", goods_list3);
                            } else if (j == 3) {
                                goods_list4.add(new GoodsImagBean(id, name, coloe, guanggao, bz_1, bz_2,
                                        bz_3));
                                map_bean.put("goods4", goods_list4);
                            }
                        }
                    }
                }
            }
            return map_bean;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("TEST", "home_url_img-=-=-=-=-解析异常");

        }
        return map_bean;
    }

    /**
     * Splits two section types into two lists: scroll_center entries go to banner1 and
     * scroll_bottom entries to banner2, each entry built as in Para_Home_ad. Both type checks run
     * on every section, but a section has one type, so at most one branch fires for it.
     */
    public Map<String, List<AdverTiseBean>> banner(String json) {
        Map<String, List<AdverTiseBean>> map_bean = new HashMap<String, List<AdverTiseBean>>();
        List<AdverTiseBean> banner1_list = new ArrayList<AdverTiseBean>();
        List<AdverTiseBean> banner2_list = new ArrayList<AdverTiseBean>();
        try {
            JSONObject jsonO = new JSONObject(json);
            JSONArray jsonA = jsonO.getJSONArray("json");
            for (int i = 0; i < jsonA.length(); i++) {
                if ("scroll_center".equals(jsonA.getJSONObject(i).optString("type"))) {
                    JSONArray Array = jsonA.getJSONObject(i).optJSONArray("subClass");
                    if (Array != null) {
                        for (int j = 0; j < Array.length(); j++) {
                            String title = Array.optJSONObject(j).optString("title");
                            String img = Array.optJSONObject(j).optString("img");
                            String type = Array.optJSONObject(j).optString("type");
                            String id = Array.optJSONObject(j).optString("id");
                            String action = Array.optJSONObject(j).optString("action");
                            AdverTiseBean adverTiseBean = new AdverTiseBean(title,
                                    img, type, id, action);
                            banner1_list.add(adverTiseBean);
                        }
                    }
                    // The put runs even when subClass is absent, so a scroll_center section with
                    // no entries still yields banner1 with an empty list; with no such section the
                    // key is missing and get returns null.
                    map_bean.put("banner1", banner1_list);
                }
                if ("scroll_bottom".equals(jsonA.getJSONObject(i).optString("type"))) {
                    JSONArray Array = jsonA.getJSONObject(i).optJSONArray("subClass");
                    if (Array != null) {
                        for (int j = 0; j < Array.length(); j++) {
                            String title = Array.optJSONObject(j).optString("title");
                            String img = Array.optJSONObject(j).optString("img");
                            String type = Array.optJSONObject(j).optString("type");
                            String id = Array.optJSONObject(j).optString("id");
                            String action = Array.optJSONObject(j).optString("action");
                            AdverTiseBean adverTiseBean = new AdverTiseBean(title,
                                    img, type, id, action);
                            banner2_list.add(adverTiseBean);
                        }
                    }
                    // As with banner1, the key appears whenever a scroll_bottom section exists,
                    // even one with no entries.
                    map_bean.put("banner2", banner2_list);
                }
            }
            return map_bean;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("TEST", "home_url_img-=-=-=-=-解析异常");

        }
        return map_bean;
    }

    /**
     * 商家分类解析
     */
    public List<GoodsImagBean> SortProduct(String json) {
        // Gathers the entries of sections typed option, building each GoodsImagBean from id,
        // title, img and digest in that argument order; on a JSONException the list built so far
        // is returned.
        List<GoodsImagBean> sort_list = new ArrayList<GoodsImagBean>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("json");
            for (int i = 0; i < jsonArray.length(); i++) {
                if ("option".equals(jsonArray.getJSONObject(i).optString("type"))) {
                    JSONArray Array = jsonArray.getJSONObject(i).optJSONArray(
                            "subClass");
                    if (Array != null) {
                        for (int j = 0; j < Array.length(); j++) {
                            String title = Array.optJSONObject(j).optString("title");
                            String digest = Array.optJSONObject(j).optString("digest");
                            String img = Array.optJSONObject(j).optString("img");
                            String id = Array.optJSONObject(j).optString("id");
                            GoodsImagBean bean = new GoodsImagBean(id, title,
                                    img, digest);
                            sort_list.add(bean);
                        }
                    }
                }

            }
            return sort_list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("TEST", "home_url_newoption-=-=-=-=-解析异常");

        }
        return sort_list;
    }

    /**
     * 推荐商品
     */
    public List<GoodsImagBean> ProductTui(String json) {
        // Gathers the entries of sections typed product into GoodsImagBeans through the
        // five-argument constructor, passing id, title, img, name and img_bit in that order.
        List<GoodsImagBean> sort_list = new ArrayList<GoodsImagBean>();
        try {
            JSONObject jsonO = new JSONObject(json);
            JSONArray jsonA = jsonO.getJSONArray("json");
            for (int i = 0; i < jsonA.length(); i++) {
                if ("product".equals(jsonA.getJSONObject(i).optString("type"))) {
                    JSONArray Array = jsonA.getJSONObject(i).optJSONArray(
                            "subClass");
                    if (Array != null) {
                        for (int j = 0; j < Array.length(); j++) {
                            // The entry object is fetched once and reused for all five reads.
                            JSONObject obj = Array.optJSONObject(j);
                            String title = obj.optString("title");
                            String name = obj.optString("name");
                            String img_bit = obj.optString("img_bit");
                            String img = obj.optString("img");
                            String id = obj.optString("id");
                            GoodsImagBean bean = new GoodsImagBean(id,
                                    title, img, name, img_bit);
                            sort_list.add(bean);
                        }
                    }
                }
            }

            return sort_list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("TEST", "home_url_newoption-=-=-=-=-解析异常");

        }
        return sort_list;

    }

    /**
     * 商品分类 ProductSort
     */
    public List<Bean> ProductSort(String json) {
        // The result always starts with a fixed Bean whose id and other fields are empty and whose
        // title is 全部, followed by the entries of option_partner sections. With no such section
        // the list holds only that entry; on a JSONException it holds that entry plus whatever was
        // read before the failure.
        List<Bean> sort_list = new ArrayList<Bean>();
        sort_list.add(new Bean("", "全部", "", ""));
        try {
            JSONObject jsonO = new JSONObject(json);
            JSONArray jsonA = jsonO.getJSONArray("json");
            for (int i = 0; i < jsonA.length(); i++) {
                if ("option_partner".equals(jsonA.getJSONObject(i).optString(
                        "type"))) {
                    JSONArray Array = jsonA.getJSONObject(i).optJSONArray(
                            "subClass");
                    if (Array != null) {
                        for (int j = 0; j < Array.length(); j++) {
                            JSONObject obj = Array.optJSONObject(j);
                            String title = obj.optString("title");
                            String info = obj.optString("digest");
                            String id = obj.optString("id");
                            // digest goes into the third constructor argument and the fourth is
                            // left as an empty string.
                            Bean bean = new Bean(id, title, info, "");
                            sort_list.add(bean);
                        }
                    }
                }
            }
            return sort_list;
        } catch (JSONException e) {
            // Unlike the other methods, only the stack trace is printed here and nothing is
            // logged.
            e.printStackTrace();
        }
        return sort_list;

    }

}
