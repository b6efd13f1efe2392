#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: each resource that the code's R
(src/main/java/com/fendaria/cgm/activities/R.java) numbers gets that number, so the ids in R
match the resource table that aapt builds. Only resources that exist in the app's res or the
AARs' res (target/aar/*/res) are listed, since aapt refuses a public id for a missing one."""
import glob, os, re, sys

R = 'src/main/java/com/fendaria/cgm/activities/R.java'
OUT = 'src/main/res/values/public.xml'

def numbers():
    text = open(R, encoding='utf-8').read()
    found = {}
    for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
        kind, body = m.group(1), m.group(2)
        for name, value in re.findall(r'\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', body):
            found[(kind, name)] = int(value, 0)
    return found

def defined(res_dirs):
    have = set()
    for res in res_dirs:
        for d in glob.glob(os.path.join(res, '*')):
            kind = os.path.basename(d).split('-')[0]
            for f in glob.glob(os.path.join(d, '*')):
                if kind != 'values':
                    have.add((kind, os.path.basename(f).split('.')[0]))
                    continue
                if os.path.basename(f) == 'public.xml':
                    continue
                text = open(f, encoding='utf-8', errors='replace').read()
                for tag, attrs in re.findall(r'<(\w[\w-]*)\b([^>]*)>', text):
                    n = re.search(r'\bname="([^"]+)"', attrs)
                    if not n:
                        continue
                    name = n.group(1)
                    if name.startswith('android:'):
                        continue
                    if tag == 'item':
                        t = re.search(r'\btype="([^"]+)"', attrs)
                        tag = t.group(1) if t else None
                    elif tag in ('string-array', 'integer-array', 'array'):
                        tag = 'array'
                    elif tag == 'declare-styleable':
                        continue
                    if tag:
                        have.add((tag, name))
    return have

def main():
    res_dirs = ['src/main/res'] + sorted(glob.glob('target/aar/*/res'))
    have = defined(res_dirs)
    rows = ['<?xml version="1.0" encoding="utf-8"?>',
            '<!-- Written by build/public.py from the numbers in activities/R.java. -->',
            '<resources>']
    for (kind, name), value in sorted(numbers().items(), key=lambda kv: kv[1]):
        if (kind, name) in have:
            rows.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    rows.append('</resources>')
    text = '\n'.join(rows) + '\n'
    if not os.path.exists(OUT) or open(OUT, encoding='utf-8').read() != text:
        open(OUT, 'w', encoding='utf-8').write(text)

main()
