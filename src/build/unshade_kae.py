#!/usr/bin/env python3
"""Rewrites the kotlin-android-extensions compiler plugin jar, which Maven Central ships for
kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij.*), so that it runs inside the
unshaded kotlin-compiler that kotlin-maven-plugin uses (com.intellij.*).
Usage: unshade_kae.py IN.jar OUT.jar"""
import struct, sys, zipfile

OLD = [b"org/jetbrains/kotlin/com/intellij/", b"org.jetbrains.kotlin.com.intellij."]
NEW = [b"com/intellij/", b"com.intellij."]


def fix(b):
    for o, n in zip(OLD, NEW):
        b = b.replace(o, n)
    return b


def fix_class(data):
    out = bytearray(data[:10])
    count = struct.unpack(">H", data[8:10])[0]
    i, pos = 1, 10
    while i < count:
        tag = data[pos]
        if tag == 1:  # Utf8
            ln = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            s = fix(data[pos + 3:pos + 3 + ln])
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            pos += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[pos:pos + size]
            pos += size
            if tag in (5, 6):
                i += 1
        i += 1
    out += data[pos:]
    return bytes(out)


with zipfile.ZipFile(sys.argv[1]) as zin, zipfile.ZipFile(sys.argv[2], "w", zipfile.ZIP_DEFLATED) as zout:
    for item in zin.infolist():
        data = zin.read(item.filename)
        if item.filename.endswith(".class"):
            data = fix_class(data)
        elif not item.is_dir():
            data = fix(data)
        zout.writestr(item.filename, data)
