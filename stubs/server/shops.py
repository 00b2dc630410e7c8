# Stand-in backend, shops area: the shop list (newpartner.php: industry pid, city, keyword, page), a shop's detail (partner.php)
# and the nearby shops (lscy/nearby/fetch.php, the app's one GET: distances from x = longitude, y = latitude).
import math
from server import route, STATE, page_of, fail

SIZE = 5


def products_of(shop):
	return [x for x in STATE["products"] if x["pid"] == shop["id"]]


@route("newpartner.php")
def shop_list(p):
	shops = [s for s in STATE["shops"] if p.get("pid", "") in ("", s["industry"]) and p.get("city", s["city"]) == s["city"]
		and p.get("keyword", "") in s["name"]]
	items, rows = page_of(shops, p.get("page", 0), SIZE)
	return {"returns": "1", "count": str(len(shops)), "rows": str(rows), "partner": [
		{"id": s["id"], "name": s["name"], "logo": s["logo"], "address": s["address"], "operate": s["operate"],
			"level": s["level"], "tel": s["tel"], "subclass": [
				{"id": x["id"], "photo_x": x["img"], "name": x["name"], "price": x["price"]} for x in products_of(s)]}
		for s in items]}


@route("partner.php")
def shop_detail(p):
	shop = next((s for s in STATE["shops"] if s["id"] == p.get("id")), None)
	if shop is None:
		return fail("商家不存在")
	keys = ["id", "name", "tel", "logo", "level", "concent", "operate", "location_x", "location_y", "uname", "utel", "net", "address"]
	return dict({k: shop[k] for k in keys}, returns="1", img=[{"img": i} for i in shop["img"]])


def km(lon1, lat1, lon2, lat2):
	a = math.sin(math.radians(lat2 - lat1) / 2) ** 2 + math.cos(math.radians(lat1)) * math.cos(math.radians(lat2)) * math.sin(math.radians(lon2 - lon1) / 2) ** 2
	return 12742 * math.asin(math.sqrt(a))


@route("lscy/nearby/fetch.php")
def nearby(p):
	x, y = float(p["x"]), float(p["y"])
	shops = sorted(STATE["shops"], key=lambda s: km(x, y, float(s["location_x"]), float(s["location_y"])))
	items = page_of(shops, p.get("page", 0), SIZE)[0]
	# PHP's json_encode of no rows: "null", which the app reads as no more data
	return [{"id": int(s["id"]), "name": s["name"], "logo": s["logo"], "address": s["address"],
		"amounts": "%d件商品" % len(products_of(s)),
		"distance": "%.2fkm" % km(x, y, float(s["location_x"]), float(s["location_y"]))} for s in items] or None
