# Stand-in backend, news area: the news category tree (product_fenlei.php with type=news), news.php (list of a category
# and its sub-categories with page, tid and keyword; an article with id), and an article's comments (list newest first, post).
import time
from server import route, STATE, page_of, member, tree, ids_under, fail

SIZE = 10  # rows per page


@route("product_fenlei.php")
def news_types(p):
	# Only the news tree (type=news) is asked for: the product category list, URL_PDCTYPE, has no caller.
	return tree(STATE["news_types"])


@route("news.php")
def news(p):
	if "page" in p:
		ids = ids_under(STATE["news_types"], p.get("tid"), "tid" not in p)  # no tid: a keyword search of all news
		items = sorted((n for n in STATE["news"] if n["tid"] in ids and p.get("keyword", "") in n["name"]),
			key=lambda n: (n["time"], int(n["id"])), reverse=True)
		rows, pages = page_of(items, p["page"], SIZE)
		return {"returns": "1", "count": str(len(items)), "rows": str(pages),
			"array": [{k: n[k] for k in ("id", "name", "photo", "time", "digest")} for n in rows]}
	n = next((n for n in STATE["news"] if n["id"] == p.get("id")), None)
	if n is None:
		return fail("该新闻不存在")
	return {"returns": "1", "id": n["id"], "name": n["name"], "content": n["content"], "time": n["time"]}


@route("news_pinglun_list.php")
def comments(p):
	names = {u["id"]: u["name"] for u in STATE["users"]}
	items = sorted((c for c in STATE["news_comments"] if c["nid"] == p.get("id")), key=lambda c: int(c["id"]), reverse=True)
	rows, pages = page_of(items, p.get("page", 0), SIZE)
	return {"count": str(len(items)), "rows": str(pages),
		"array": [{"id": c["id"], "name": names[c["uid"]], "pinglun": c["pinglun"], "time": c["time"]} for c in rows]}


@route("news_pinglun.php")
@member
def comment(p, user):
	STATE["news_comments"].append({"id": str(max(int(c["id"]) for c in STATE["news_comments"]) + 1), "nid": p["id"],
		"uid": user["id"], "pinglun": p["pinglun"], "time": time.strftime("%Y-%m-%d")})
	return {"returns": "1"}
