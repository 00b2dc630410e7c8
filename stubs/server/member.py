# Stand-in backend, member area: the logged-in user's details for the member centre (user_info.php).
from server import route, user_of, fail


@route("user_info.php")
def user_info(p):
	user = user_of(p)
	if user is None:
		return fail("请先登录")
	return {"returns": "1", "info": {k: user[k] for k in ("name", "uname", "tel", "photo")}}
