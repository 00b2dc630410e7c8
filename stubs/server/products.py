# Stand-in backend, products area: product.php (sub-category tree of tid; product list with page; detail with id).
from server import route, STATE, fail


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
	"""商品列表 (tid or pid, page, sort): for the products developer."""
	return fail("商品列表暂未开放")


def detail(p):
	"""商品详情 (id): for the products developer."""
	return fail("商品详情暂未开放")
