#!/usr/bin/env python3
# Stand-in for the LianShang shop's PHP backend (Python 3 standard library only): the core.
# Serves on the host and port of "app_url" in src/main/assets/config.txt, state in memory loaded from seed.json.
# Endpoint modules (one per area, listed in MODULES) register handlers with @route("name.php"); a handler gets the
# request parameters as a dict and returns a dict/list (sent as ASCII JSON) or a str (sent as HTML).
import importlib, json, os, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

MODULES = ["home", "products", "users", "shops", "news", "orders", "more", "member"]

sys.modules.setdefault("server", sys.modules[__name__])  # modules' "from server import ..." share this copy
HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "../../src/main/assets/config.txt"), encoding="utf-8") as f:
	APP_URL = json.load(f)["app_url"]
with open(os.path.join(HERE, "seed.json"), encoding="utf-8") as f:
	STATE = json.loads(f.read().replace("{app_url}", APP_URL))
STATE["tokens"] = {}  # token -> user id, filled by login/register
ROUTES = {}
LOCK = threading.Lock()  # one handler at a time, so handlers may change STATE freely
COLOURS = ["EF9A9A", "90CAF9", "A5D6A7", "FFE082", "CE93D8", "80CBC4", "FFAB91", "9FA8DA"]


def png(name):
	"""A seed picture: a 120x120 square of one colour, the colour chosen by the picture's name."""
	def chunk(kind, data):
		return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
	row = b"\0" + bytes.fromhex(COLOURS[sum(name.encode()) % len(COLOURS)]) * 120
	return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 120, 120, 8, 2, 0, 0, 0))
		+ chunk(b"IDAT", zlib.compress(row * 120)) + chunk(b"IEND", b""))


def route(name):
	def register(handler):
		ROUTES[name] = handler
		return handler
	return register


def page_of(items, page, size):
	"""Page `page` (from 0) of items, and rows: the page count, as the app pages while page <= rows-1."""
	page = int(page)
	return items[page * size:(page + 1) * size], (len(items) + size - 1) // size


def user_of(p):
	uid = STATE["tokens"].get(p.get("token", ""))
	return next((u for u in STATE.get("users", []) if u["id"] == uid), None)


def fail(message):
	return {"returns": "0", "message": message}


def member(handler):
	"""For a logged-in user's request: calls handler(p, user); an unknown token is refused."""
	def serve(p):
		user = user_of(p)
		return fail("请先登录") if user is None else handler(p, user)
	return serve


def tree(items):
	"""A category tree as the app's type parsers read it (num: how many in subclass)."""
	return [dict(id=c["id"], name=c["name"], img=c["img"], num=str(len(c.get("children", []))),
		subclass=tree(c.get("children", []))) for c in items]


def ids_under(items, tid, inside=False):
	"""The ids of category tid and of all below it (of every category when inside)."""
	ids = set()
	for c in items:
		mine = inside or c["id"] == tid
		if mine:
			ids.add(c["id"])
		ids |= ids_under(c.get("children", []), tid, mine)
	return ids


def option_names(x, buff):
	"""The names of product x's options whose ids buff joins by ","."""
	names = {o["id"]: o["name"] for b in x.get("buff", []) for o in b["array"]}
	return " ".join(names[i] for i in buff.split(",") if i in names)


class Handler(BaseHTTPRequestHandler):
	def log_message(self, *args):
		pass

	def do_GET(self):
		url = urlsplit(self.path)
		self.answer(url.path, dict(parse_qsl(url.query, keep_blank_values=True)))

	def do_POST(self):
		# A form body, decoded as PHP's $_POST is: the app URL-encodes the text a user types.
		body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
		self.answer(urlsplit(self.path).path, dict(parse_qsl(body, keep_blank_values=True)))

	def answer(self, path, params):
		root = urlsplit(APP_URL).path
		name = path[len(root):] if path.startswith(root) else ""
		if name.startswith("img/"):
			self.send(png(name), "image/png")
		elif name in ROUTES:
			with LOCK:
				result = ROUTES[name](params)
			if isinstance(result, str):
				self.send(result.encode("utf-8"), "text/html; charset=utf-8")
			else:
				self.send(json.dumps(result, ensure_ascii=True).encode("ascii"), "application/json")
		else:
			self.send_error(404)

	def send(self, data, kind):
		self.send_response(200)
		self.send_header("Content-Type", kind)
		self.send_header("Content-Length", str(len(data)))
		self.end_headers()
		self.wfile.write(data)


for module in MODULES:
	if os.path.exists(os.path.join(HERE, module + ".py")):
		importlib.import_module(module)

if __name__ == "__main__":
	ThreadingHTTPServer.allow_reuse_address = True
	url = urlsplit(APP_URL)
	ThreadingHTTPServer((url.hostname, url.port), Handler).serve_forever()
