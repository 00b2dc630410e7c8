#!/usr/bin/env python3
"""Build helper: gives every resource in src/main/res the id the committed R.java holds.

Writes <out>/values/ids.xml (every R.id as an <item type="id">) and <out>/values/public.xml
(a <public> for each resource that src/main/res defines), for aapt to honour.
"""
import os, re, sys
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
R_JAVA = os.path.join(ROOT, "src/main/java/pts/LianShang/qsyyw3322/R.java")
RES = os.path.join(ROOT, "src/main/res")
VALUE_TAGS = {"string": "string", "color": "color", "style": "style", "integer": "integer", "string-array": "array",
	"array": "array"}

def read_ids():
	ids, kind = {}, None
	for line in open(R_JAVA, encoding="utf-8"):
		m = re.search(r"static final class (\w+)", line)
		if m:
			kind = m.group(1)
		m = re.search(r"static final int (\w+)=(0x[0-9a-f]+);", line)
		if m and kind != "styleable":
			ids[(kind, m.group(1))] = m.group(2)
	return ids

def defined():
	found = set()
	for folder in sorted(os.listdir(RES)):
		kind = folder.split("-")[0]
		for name in sorted(os.listdir(os.path.join(RES, folder))):
			path = os.path.join(RES, folder, name)
			if kind != "values":
				found.add((kind, name.split(".")[0]))
				continue
			for item in ET.parse(path).getroot():
				found.add((VALUE_TAGS[item.tag], item.get("name")))
	return found

def main():
	out = os.path.join(sys.argv[1], "values")
	os.makedirs(out, exist_ok=True)
	ids = read_ids()
	with open(os.path.join(out, "ids.xml"), "w", encoding="utf-8") as f:
		f.write("<resources>\n")
		for kind, name in sorted(ids):
			if kind == "id":
				f.write('\t<item type="id" name="%s"/>\n' % name)
		f.write("</resources>\n")
	with open(os.path.join(out, "public.xml"), "w", encoding="utf-8") as f:
		f.write("<resources>\n")
		for kind, name in sorted(defined() | {k for k in ids if k[0] == "id"}):
			key = (kind, name)
			if key not in ids:
				sys.exit("R.java has no %s/%s" % key)
			f.write('\t<public type="%s" name="%s" id="%s"/>\n' % (kind, name, ids[key]))
		f.write("</resources>\n")

main()
