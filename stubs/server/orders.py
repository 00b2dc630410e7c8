# Stand-in backend, orders area: the logged-in user's delivery addresses (address.php, address_add.php, address_del.php),
# the cart (ShoppingCart_list.php, ShoppingCart_update.php; rows added by products.py's cart_add) and orders (order_check.php,
# order_add.php; the user's at order_my.php; the shop's side reads them at order_list.php). An address keeps the city-list
# ids the app sends (sheng/city/quyu); the list shows their names before the street. An order is paid through Alipay with
# the seed's "alipay" merchant, whose "rsa" is a test key made for this stand-in; an order stays unpaid (status_id "0")
# until Alipay's server reports it paid at alipay_notify.php (the merchant's http_return); then it waits to be sent ("1").
import os, time
from server import route, STATE, HERE, page_of, member, option_names, fail
from products import by_id

FIELDS = ("name", "tel", "sheng", "city", "quyu", "address", "code")
SIZE = 2  # orders per page
with open(os.path.join(HERE, "../../src/main/assets/city.txt"), encoding="utf-8") as f:
	AREA = dict(line.strip().split(",")[::2] for line in f if line.strip())  # id -> name


def addresses_of(user):
	return [a for a in STATE["addresses"] if a["user"] == user["id"]]


def address_of(user, p):
	return next((a for a in addresses_of(user) if str(a["id"]) == p.get("id")), None)


def full(a):
	return "".join(AREA.get(a[k], "") for k in ("sheng", "city", "quyu")) + a["address"]


@route("address.php")
@member
def address(p, user):
	if not p.get("id"):
		return {"returns": "1", "address": [{"id": str(a["id"]), "name": a["name"], "tel": a["tel"], "address": full(a)}
			for a in addresses_of(user)]}
	a = address_of(user, p)
	if a is None:
		return fail("地址不存在")
	return {"returns": "1", "address": dict({k: a[k] for k in FIELDS}, id=str(a["id"]))}


@route("address_add.php")
@member
def address_add(p, user):
	fields = {k: p.get(k, "") for k in FIELDS}
	if not p.get("id"):
		STATE["addresses"].append(dict(fields, id=max([a["id"] for a in STATE["addresses"]] + [0]) + 1, user=user["id"]))
		return {"returns": "1", "message": "添加成功"}
	a = address_of(user, p)
	if a is None:
		return fail("地址不存在")
	a.update(fields)
	return {"returns": "1", "message": "修改成功"}


@route("address_del.php")
@member
def address_del(p, user):
	a = address_of(user, p)
	if a is None:
		return fail("地址不存在")
	STATE["addresses"].remove(a)
	return {"returns": "1", "message": "删除成功"}


def shop_of(row):
	return by_id(row["pro_id"])["pid"]


def unit_price(x, num, jid):
	"""The price of one of num of product x: its group-buy price in group jid, else the wholesale tier reached, else its price."""
	group = next((t for t in STATE["tuangou"] if t["jid"] == jid and t["pid"] == x["id"]), None)
	if group:
		return float(group["hprice"])
	return min([float(t["price"]) for t in x.get("pifa", []) if num >= int(t["num"])] + [float(x["price"])])


def line(row, jid=None):
	"""A cart row, or a product bought at once, as the app reads it (id: the cart row's, buff: the option names)."""
	x = by_id(row["pro_id"])
	return {"id": row.get("id", ""), "pro_id": x["id"], "num": str(row["num"]), "name": x["name"], "img": x["img"],
		"price": "%.2f" % unit_price(x, row["num"], jid), "guige_name": "", "buff": row["buff"]}


def freight(rows):
	"""Each shop charges once: the highest freight ("post") among its products in the rows."""
	post = {}
	for r in rows:
		post[shop_of(r)] = max(post.get(shop_of(r), 0), float(by_id(r["pro_id"])["post"]))
	return sum(post.values())


@route("ShoppingCart_list.php")
@member
def cart_list(p, user):
	cart = user.get("cart", [])
	shops = []
	for r in cart:
		if shop_of(r) not in shops:
			shops.append(shop_of(r))
	groups = [[r for r in cart if shop_of(r) == s] for s in shops]
	return {"returns": "1", "array": [{"partner": {"name": next(x["name"] for x in STATE["shops"] if x["id"] == shop_of(rows[0])),
		"post": "%.2f" % freight(rows), "list": [line(r) for r in rows]}} for rows in groups]}


@route("ShoppingCart_update.php")
@member
def cart_update(p, user):
	"""A row's count (id, num), or deleting rows (id: row ids joined by ",", type=del)."""
	ids = p.get("id", "").split(",")
	rows = [r for r in user.get("cart", []) if r["id"] in ids]
	if not rows:
		return fail("购物车中没有该商品")
	if p.get("type") == "del":
		user["cart"] = [r for r in user["cart"] if r not in rows]
		return {"returns": "1", "message": "删除成功"}
	rows[0]["num"] = int(p["num"])
	return {"returns": "1", "message": "修改成功"}


def bought(p, user):
	"""The rows bought: the cart rows ids (joined by ","), or product id with num and buff (option ids joined by ",")."""
	if "ids" in p:
		return [r for r in user.get("cart", []) if r["id"] in p["ids"].split(",")]
	x = by_id(p.get("id"))
	if x is None:
		return []
	return [{"pro_id": x["id"], "num": int(p.get("num", "1")), "buff": option_names(x, p.get("buff", ""))}]


def preview(p, user):
	rows = bought(p, user)
	lines = [line(r, p.get("jid")) for r in rows]
	goods = sum(float(l["price"]) * r["num"] for l, r in zip(lines, rows))
	return rows, lines, goods, freight(rows)


@route("order_check.php")
@member
def order_check(p, user):
	"""The order before it is made: its rows, count, goods price, freight and the user's first address."""
	rows, lines, goods, post = preview(p, user)
	if not rows:
		return fail("请选择商品")
	reply = {"returns": "1", "array": lines, "count": str(sum(r["num"] for r in rows)), "price": "%.2f" % goods, "post": "%.2f" % post}
	for a in addresses_of(user)[:1]:
		reply["address"] = {"id": str(a["id"]), "name": a["name"], "tel": a["tel"], "address": full(a)}
	return reply


@route("order_add.php")
@member
def order_add(p, user):
	"""Makes the order (the rows as order_check, address_id, remark), unpaid; the cart rows bought leave the cart."""
	rows, lines, goods, post = preview(p, user)
	if not rows:
		return fail("请选择商品")
	a = address_of(user, {"id": p.get("address_id")})
	if a is None:
		return fail("请选择收货地址")
	shops = [x["name"] for x in STATE["shops"] if x["id"] in map(shop_of, rows)]
	STATE["order_seq"] = STATE.get("order_seq", 0) + 1
	order = {"id": time.strftime("%Y%m%d") + "%04d" % STATE["order_seq"], "user": user["id"], "time": time.strftime("%Y-%m-%d %H:%M"),
		"status_id": "0", "status": "待付款", "type": "alipay", "price": "%.2f" % (goods + post), "post": "%.2f" % post,
		"product": [dict(l, id=l["pro_id"]) for l in lines], "partner_id": shop_of(rows[0]), "partner": "、".join(shops),
		"body": "，".join(l["name"] + " x" + l["num"] for l in lines), "remark": p.get("remark", ""),
		"contact": a["name"], "tel": a["tel"], "address": full(a), "code": a["code"]}
	STATE.setdefault("orders", []).append(order)
	user["cart"] = [r for r in user.get("cart", []) if r not in rows]
	return dict(STATE["alipay"], returns="1", price=order["price"], order_id=order["id"], partner=order["partner"], type="alipay", body=order["body"])


@route("order_list.php")
def order_list(p):
	"""The shop's side: every order as held."""
	return STATE.get("orders", [])


@route("order_my.php")
@member
def order_my(p, user):
	"""The user's orders, newest first, of one status_id (status; empty: all) with page; or one order in full with id."""
	mine = [o for o in reversed(STATE.get("orders", [])) if o["user"] == user["id"]]
	if p.get("id"):
		o = next((o for o in mine if o["id"] == p["id"]), None)
		if o is None:
			return fail("订单不存在")
		return dict({k: v for k, v in o.items() if k not in ("user", "status_id")}, **(STATE["alipay"] if o["status_id"] == "0" else {}),
			returns="1", status=o["status_id"])
	items = [o for o in mine if p.get("status", "") in ("", o["status_id"])]
	page, rows = page_of(items, p.get("page", 0), SIZE)
	return {"returns": "1", "count": str(len(items)), "rows": str(rows), "order": [{"id": o["id"], "time": o["time"],
		"price": o["price"], "status": o["status"], "status_id": o["status_id"], "num": str(sum(int(x["num"]) for x in o["product"])),
		"img": [{"img": x["img"]} for x in o["product"]]} for o in page]}


@route("alipay_notify.php")
def alipay_notify(p):
	"""Alipay's server: the order out_trade_no is paid when trade_status is TRADE_SUCCESS."""
	o = next((o for o in STATE.get("orders", []) if o["id"] == p.get("out_trade_no")), None)
	if o and p.get("trade_status") == "TRADE_SUCCESS":
		o.update(status_id="1", status="待发货")
	return "success"
