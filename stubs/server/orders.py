# Stand-in backend, orders area: the logged-in user's delivery addresses (address.php, address_add.php, address_del.php).
# An address keeps the city-list ids the app sends (sheng/city/quyu); the list shows their names before the street.
import os
from server import route, STATE, HERE, user_of, fail

FIELDS = ("name", "tel", "sheng", "city", "quyu", "address", "code")
with open(os.path.join(HERE, "../../src/main/assets/city.txt"), encoding="utf-8") as f:
	AREA = dict(line.strip().split(",")[::2] for line in f if line.strip())  # id -> name


def addresses_of(user):
	return [a for a in STATE["addresses"] if a["user"] == user["id"]]


def address_of(user, p):
	return next((a for a in addresses_of(user) if str(a["id"]) == p.get("id")), None)


@route("address.php")
def address(p):
	user = user_of(p)
	if user is None:
		return fail("请先登录")
	if not p.get("id"):
		return {"returns": "1", "address": [{"id": str(a["id"]), "name": a["name"], "tel": a["tel"],
			"address": "".join(AREA.get(a[k], "") for k in ("sheng", "city", "quyu")) + a["address"]}
			for a in addresses_of(user)]}
	a = address_of(user, p)
	if a is None:
		return fail("地址不存在")
	return {"returns": "1", "address": dict({k: a[k] for k in FIELDS}, id=str(a["id"]))}


@route("address_add.php")
def address_add(p):
	user = user_of(p)
	if user is None:
		return fail("请先登录")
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
def address_del(p):
	user = user_of(p)
	if user is None:
		return fail("请先登录")
	a = address_of(user, p)
	if a is None:
		return fail("地址不存在")
	STATE["addresses"].remove(a)
	return {"returns": "1", "message": "删除成功"}
