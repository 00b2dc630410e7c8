# Stand-in backend, products area: product.php (sub-category tree of tid; product list of a category tid with its
# sub-categories or of a shop pid with page, sort and keyword; detail with id), a product's reviews (listed, and written
# by a logged-in buyer), favourites (products and shops, per user), adding to the cart.
import json, time
from server import route, STATE, page_of, user_of, member, tree, ids_under, option_names, fail

SIZE = 2  # products and reviews per page
# The sort codes as ProductListActivity sends them: 0 最新, 1 销量, 2 人气 (most first), 3 价格 (cheapest first).
SORTS = {"0": "time", "1": "shiyong", "2": "renqi", "3": "price"}


def find(cats, tid):
	for c in cats:
		found = c if c["id"] == tid else find(c.get("children", []), tid)
		if found:
			return found
	return None


@route("product.php")
def product(p):
	if "page" in p:
		return product_list(p)
	if "id" in p:
		return detail(p)
	# The type tab sends tid=null: the top-level categories; a category without any: none, and the app opens its products.
	cat = {"children": STATE["categories"]} if p["tid"] == "null" else find(STATE["categories"], p["tid"])
	return tree(cat.get("children", []))


def product_list(p):
	key = "pid" if "pid" in p else "tid"
	field = SORTS.get(p.get("sort"), "time")
	ids = {p["pid"]} if "pid" in p else ids_under(STATE["categories"], p.get("tid"), "tid" not in p)
	items = sorted([x for x in STATE["products"] if x[key] in ids and p.get("keyword", "") in x["name"]],
		key=lambda x: x[field] if field == "time" else float(x[field]), reverse=field != "price")
	page, rows = page_of(items, p["page"], SIZE)
	return {"returns": "1", "count": str(len(items)), "rows": str(rows), "product": [{k: x[k] for k in
		("id", "name", "img", "shiyong", "renqi", "price", "price_yj", "company")} for x in page]}


def by_id(pid):
	return next((x for x in STATE["products"] if x["id"] == pid), None)


def detail(p):
	x = by_id(p["id"])
	if x is None:
		return fail("商品不存在")
	user = user_of(p)
	shop = next(s for s in STATE["shops"] if s["id"] == x["pid"])
	return dict({k: x[k] for k in ("id", "name", "shiyong", "renqi", "price", "price_yj", "company", "concent", "post")},
		returns="1", partner_id=x["pid"], partner_tel=shop["tel"], guige_list=[], buff=x.get("buff", []),
		shoucang="1" if user and x["id"] in user.get("collect_product", []) else "0",
		price_pifa=json.dumps(x.get("pifa", [])), photo_string=[{"img": i, "img_big": i} for i in x["photos"]])


@route("product_pinglun_list.php")
def reviews(p):
	items = sorted([r for r in STATE["reviews"] if r["pro_id"] == p.get("id")], key=lambda r: r["time"], reverse=True)
	page, rows = page_of(items, p.get("page", 0), SIZE)
	return {"count": str(len(items)), "rows": str(rows), "array": [{k: r[k] for k in ("id", "name", "pinglun", "num", "time")} for r in page]}


@route("product_pinglun.php")
@member
def review(p, user):
	"""A review of product id (num: the stars x2, sent as e.g. 8.0) under the user's name, listed first as the newest."""
	STATE["reviews"].append({"id": str(max(int(r["id"]) for r in STATE["reviews"]) + 1), "pro_id": p.get("id"), "name": user["uname"],
		"pinglun": p.get("pinglun", ""), "num": "%d" % float(p.get("num", "0")), "time": time.strftime("%Y-%m-%d %H:%M:%S")})
	return {"returns": "1"}


@route("product_shoucang.php")
@member
def collect(p, user):
	"""收藏 (type add or del; action product or partner): ids kept in the user's collect_product / collect_partner."""
	kept = user.setdefault("collect_" + p["action"], [])
	if p.get("type") == "del":
		if p.get("id") in kept:
			kept.remove(p["id"])
	elif p.get("id") in kept:
		return fail("已收藏")
	else:
		kept.append(p.get("id"))
	return {"returns": "1"}


@route("ShoppingCart.php")
@member
def cart_add(p, user):
	"""加入购物车 (id, num, buff: the chosen option ids joined by ","): the user's cart rows {id, pro_id, num, buff: option
	names}; the same product with the same options adds to its row."""
	x = by_id(p.get("id"))
	if x is None:
		return fail("商品不存在")
	buff = option_names(x, p.get("buff", ""))
	cart = user.setdefault("cart", [])
	row = next((r for r in cart if r["pro_id"] == x["id"] and r["buff"] == buff), None)
	if row is None:
		STATE["cart_seq"] = STATE.get("cart_seq", 0) + 1
		row = {"id": str(STATE["cart_seq"]), "pro_id": x["id"], "num": 0, "buff": buff}
		cart.append(row)
	row["num"] += int(p.get("num", "1"))
	return {"returns": "1", "id": row["id"]}
