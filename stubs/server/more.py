# Stand-in backend, more area: pages by id (pweb.php), feedback, the certificate, the update check and its download,
# and the URL_SHARE web tabs' pages (group-buy hot sale, my group-buys, combined search), whose links call the app's
# "demo" script interface. The shop's side reads the feedback at feedback_list.php.
from html import escape
from server import route, STATE, user_of, member, ids_under, fail


@route("pweb.php")
def page(p):
	found = next((x for x in STATE["pages"] if x["id"] == p.get("id")), None)
	return dict(found, returns="1") if found else fail("页面不存在")


@route("feedback.php")
@member
def feedback(p, user):
	STATE.setdefault("feedback", []).append({"name": user["name"], "message": p["message"]})
	return {"returns": "1"}


@route("feedback_list.php")
def feedback_list(p):
	return STATE.get("feedback", [])


@route("certificate.php")
def certificate(p):
	return {"returns": "1", "img": STATE["certificate"]}


def numbers(version):
	return [int(x) for x in version.split(".") if x.isdigit()]


@route("app_update.php")
def app_update(p):
	app = STATE["app_version"]
	if numbers(p.get("version", "")) >= numbers(app["version"]):
		return fail("当前版本是最新版本")
	return {"returns": "1", "url": app["url"], "upinfo": app["upinfo"]}


@route("apk/LianShang.apk")
def apk(p):
	return "LianShang " + STATE["app_version"]["version"]


def html(title, body):
	return ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
		'<title>%s</title></head><body><h3>%s</h3>%s</body></html>' % (title, title, body))


def items(rows):
	"""rows: (product, price shown, script call); each row's link calls the app."""
	return "<ul>%s</ul>" % "".join('<li><a href="javascript:demo.%s"><img src="%s" width="80"> %s %s</a></li>'
		% (call, x["img"], x["name"], price) for x, price, call in rows) if rows else "<p>暂无商品</p>"


def deals(only=None):
	products = {x["id"]: x for x in STATE["products"]}
	return [(products[d["pid"]], d) for d in STATE["tuangou"] if only is None or only in d["users"]]


@route("newmallapp/hotview/index.php")
def hot(p):
	rows = [(x, "团购价¥%s 原价¥%s" % (d["hprice"], x["price"]), "callpd02('%s','%s')" % (x["id"], d["hprice"]))
		for x, d in deals()]
	return html("团购热卖", items(rows))


@route("newmallapp/hotview/group_my.php")
def group_my(p):
	user = user_of(p)
	if user is None:
		return html("我的团购", "<p>请先登录</p>")
	rows = [(x, "团购价¥" + d["hprice"], "callpd02('%s','%s','%s')" % (x["id"], d["hprice"], d["jid"]))
		for x, d in deals(user["id"])]
	return html("我的团购", items(rows))


@route("newmallapp/search_ok.php")
def search(p):
	key, tid = p.get("key", ""), p.get("tid", "")
	cat = next((c for c in STATE["categories"] if c["id"] == tid), None)
	options = "".join('<option value="%s"%s>%s</option>' % (c["id"], " selected" if c is cat else "", c["name"])
		for c in STATE["categories"])
	form = ('<form action="search_ok.php"><input type="hidden" name="appkey" value="%s"><input name="key" value="%s">'
		'<select name="tid"><option value="">全部分类</option>%s</select><button>查询</button></form>'
		% (escape(p.get("appkey", "")), escape(key), options))
	rows = [(x, "¥" + x["price"], "callpd('%s')" % x["id"]) for x in STATE["products"]
		if key in x["name"] and (cat is None or x["tid"] in ids_under(STATE["categories"], tid))]
	return html("组合查询", form + items(rows))
