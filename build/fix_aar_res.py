#!/usr/bin/env python3
"""Rewrites an unpacked AAR's values XML into forms that Debian's aapt (aapt1) reads:
dirs for API 30+ are dropped; a layout's @id becomes @+id; <id name="x"/> becomes <item type="id" name="x"/>; a percent dimen becomes a fraction item; an android: attr loses its format; <macro>s
(aapt2 only) are dropped and each @macro/name reference is replaced by the macro's text."""
import glob, os, re, shutil, sys

res = sys.argv[1]
for d in glob.glob(res + '/*-v*'):  # resources for API 30+ name framework resources that API 29's lacks
    m = re.search(r'-v(\d+)$', d)
    if m and int(m.group(1)) > 29:
        shutil.rmtree(d)
files = glob.glob(res + '/values*/*.xml')
macros = {}
for f in files:
    for name, body in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
        macros[name] = body.strip()
for f in glob.glob(res + '/**/*.xml', recursive=True):
    text = open(f, encoding='utf-8').read()
    if '/layout' in f:  # aapt1 wants @+id where an id is named before it is declared
        new = re.sub(r'"@id/', '"@+id/', text)
    else:
        new = text
    new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'<dimen name="([^"]*)">([0-9.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', new)
    new = re.sub(r'<attr\b[^>]*name="android:[^"]*"[^>]*>',
                 lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
    new = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', new, flags=re.S)
    for _ in range(5):
        new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], new)
    if new != text:
        open(f, 'w', encoding='utf-8').write(new)
