#!/usr/bin/env python3
# Writes a public.xml that pins each name of an R.java to its number, so aapt keeps those ids.
import re, sys
src = open(sys.argv[1], encoding='utf-8').read()
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for part in re.split(r'class (?=\w+ \{)', src)[2:]:
    kind = part.split()[0]
    if kind == 'navigation': kind = 'xml'  # Debian's aapt has no navigation type: graphs live in res/xml
    for name, num in re.findall(r'int (\w+) = (\d+);', part):
        if kind == 'id': out.append(f'  <item type="id" name="{name}"/>')
        out.append(f'  <public type="{kind}" name="{name}" id="0x{int(num):08x}"/>')
out.append('</resources>')
print('\n'.join(out))
