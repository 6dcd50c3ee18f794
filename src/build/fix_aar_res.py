#!/usr/bin/env python3
"""Makes AAR resource XML (written for aapt2) linkable by Debian's aapt: in styleables, an
<attr name="android:..." format="..."/> redeclares a framework attribute, so its format is dropped.
Usage: fix_aar_res.py RES_DIR..."""
import os, re, sys

ATTR = re.compile(r'(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"')
ATTR2 = re.compile(r'(<attr\b)\s+format="[^"]*"([^>]*name="android:[^"]*")')
for res in sys.argv[1:]:
    for root, _, files in os.walk(res):
        if not os.path.basename(root).startswith("values"):
            continue
        for f in files:
            p = os.path.join(root, f)
            s = open(p, encoding="utf-8").read()
            t = ATTR2.sub(r"\1\2", ATTR.sub(r"\1", s))
            if t != s:
                open(p, "w", encoding="utf-8").write(t)
