# Stand-in backend, users area: log in, register, and a password reset through a texted code.
# The texts the stand-in would send are kept in STATE["sms"] (phone -> last text) and shown by sms_outbox.php?tel=.
import random, uuid
from server import route, STATE, fail


def issue_token(user):
	token = uuid.uuid4().hex
	STATE["tokens"][token] = user["id"]
	return {"returns": "1", "token": token}


def by_name(name):
	return next((u for u in STATE["users"] if u["name"] == name), None)


@route("login.php")
def login(p):
	user = by_name(p.get("name", ""))
	if user is None or user["pwd"] != p.get("pwd"):
		return fail("用户名或密码错误")
	return issue_token(user)


@route("register.php")
def register(p):
	if by_name(p["name"]):
		return fail("用户名已存在")
	user = {"id": max(u["id"] for u in STATE["users"]) + 1, "name": p["name"], "pwd": p["pwd"],
		"tel": p.get("tel", ""), "uname": p["name"], "photo": ""}
	STATE["users"].append(user)
	return issue_token(user)


@route("send1.php")
def send_sms(p):
	user = by_name(p.get("name", ""))
	if user is None or user["tel"] != p.get("tel"):
		return {"returns": 0, "message": "用户名与手机号不符"}
	user["yzm"] = "%06d" % random.randint(0, 999999)
	STATE.setdefault("sms", {})[user["tel"]] = "您的验证码是" + user["yzm"]
	return {"returns": 1, "message": "验证码已发送"}


@route("uppwd.php")
def reset_password(p):
	user = by_name(p.get("name", ""))
	if user is None or user["tel"] != p.get("tel") or user.get("yzm") != p.get("yzm"):
		return {"returns": 0, "message": "验证码错误"}
	user["pwd"] = p.get("newpwd", "")
	del user["yzm"]
	return {"returns": 1, "message": "修改成功"}


@route("sms_outbox.php")
def sms_outbox(p):
	return {"text": STATE.get("sms", {}).get(p.get("tel"), "")}
