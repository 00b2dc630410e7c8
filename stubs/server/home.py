# Stand-in backend, home area: the home document, read by JsonPara (home_newindex.php) and ParseData.parseHome
# (home_update.php), assembled from the seed.
import time
from server import route, STATE

TIME = str(int(time.time()))


@route("home_newindex.php")
@route("home_update.php")
def home(p):
	home = STATE["home"]
	logos = {s["id"]: s["logo"] for s in STATE["shops"]}
	blocks = [
		("scroll_ad", home["scroll_ad"]),
		("new_option", home["new_option"]),
		("partner", [dict(t, img=logos[t["id"]], img_bit=t["bz_1"]) for t in home["partner"]]),
		("scroll_center", home["scroll_center"]),
		("scroll_bottom", home["scroll_bottom"]),
		("option", [{"title": c["name"], "digest": c["digest"], "img": c["img"], "id": c["id"]} for c in STATE["categories"]]),
		("product", [{"title": x["name"], "name": "¥" + x["price"], "img": x["img"], "img_bit": x["img"], "id": x["id"]}
			for x in STATE["products"] if x["recommend"]]),
		("option_partner", [{"title": i["name"], "digest": i["digest"], "img": i["img"], "id": i["id"]} for i in STATE["industries"]]),
	]
	return {"returns": "1", "time": TIME, "json": [{"type": t, "subClass": items} for t, items in blocks]}
