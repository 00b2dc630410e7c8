# Stand-in backend, member area: the logged-in user's details for the member centre (user_info.php) and the user's
# product and shop favourites (ids kept by products.py's product_shoucang.php in collect_product / collect_partner).
from server import route, STATE, member


@route("user_info.php")
@member
def user_info(p, user):
	return {"returns": "1", "info": {k: user[k] for k in ("name", "uname", "tel", "photo")}}


def favourites(user, action, items, fields):
	"""The user's favourites of one kind, all on one page, under the key named like the action."""
	kept = [x for x in STATE[items] if x["id"] in user.get("collect_" + action, [])]
	return {"returns": "1", "count": str(len(kept)), "rows": "1" if kept else "0",
		action: [{k: x[k] for k in fields} for x in kept]}


@route("product_shoucang_list.php")
@member
def product_favourites(p, user):
	return favourites(user, "product", "products", ("id", "name", "img", "shiyong", "renqi", "price", "price_yj"))


@route("partner_shoucang_list.php")
@member
def shop_favourites(p, user):
	return favourites(user, "partner", "shops", ("id", "name", "logo", "address", "operate", "level", "uname", "tel"))
