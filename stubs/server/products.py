# Stand-in backend, products area: product.php (sub-category tree of tid; product list with page; detail with id).
from server import route, STATE, page_of, user_of, fail


def find(cats, tid):
	for c in cats:
		found = c if c["id"] == tid else find(c.get("children", []), tid)
		if found:
			return found
	return None


def tree(cats):
	items = []
	for c in cats:
		kids = c.get("children", [])
		item = {"id": c["id"], "name": c["name"], "num": str(len(kids)), "img": c["img"]}
		if kids:
			item["subclass"] = tree(kids)
		items.append(item)
	return items


@route("product.php")
def product(p):
	if "page" in p:
		return product_list(p)
	if "id" in p:
		return detail(p)
	# The type tab sends tid=null: the top-level categories.
	cat = {"children": STATE["categories"]} if p.get("tid", "null") in ("", "null") else find(STATE["categories"], p["tid"])
	if not cat or not cat.get("children"):
		return fail("没有子分类")
	return tree(cat["children"])


def product_list(p):
	"""商品列表 (tid or pid, page; sort 0 only, newest first): a stand-in until the products developer's list."""
	key = "pid" if "pid" in p else "tid"
	items = sorted([x for x in STATE["products"] if x[key] == p.get(key)], key=lambda x: x["time"], reverse=True)
	page, rows = page_of(items, p["page"], 2)
	return {"returns": "1", "count": str(len(items)), "rows": str(rows), "product": [{k: x[k] for k in
		("id", "name", "img", "shiyong", "renqi", "price", "price_yj", "company")} for x in page]}


def detail(p):
	"""商品详情 (id): for the products developer."""
	return fail("商品详情暂未开放")


@route("product_shoucang.php")
def collect(p):
	"""收藏 (type add, action product or partner): a stand-in until the products developer's version."""
	user = user_of(p)
	if user is None:
		return fail("请先登录")
	kept = user.setdefault("collect_" + p.get("action", ""), [])
	if p.get("id") in kept:
		return fail("已收藏")
	kept.append(p.get("id"))
	return {"returns": "1"}
