#!/usr/bin/env python3
"""Rewrites aapt2-only syntax in a copied AAR res/ folder so that aapt (v1) can link it:
<id name=".."/> to <item type="id" name=".."/>; no format= on android: attrs inside styleables;
@id/ references outside values/ to @+id/ (forward references); <macro> definitions inlined at
their @macro/ uses; percent <dimen> values to fractions."""
import os, re, sys

root = sys.argv[1]
files = []
for d, _, names in os.walk(root):
    files += [os.path.join(d, n) for n in names if n.endswith('.xml')]

def is_values(path):
    return os.path.basename(os.path.dirname(path)).startswith('values')

macros = {}
macro_re = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
for f in files:
    if is_values(f):
        for name, value in macro_re.findall(open(f, encoding='utf-8').read()):
            macros[name] = value.strip()

def inline_macros(text):
    for _ in range(10):
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if new == text:
            break
        text = new
    return text

for f in files:
    text = open(f, encoding='utf-8').read()
    new = text
    if is_values(f):
        new = macro_re.sub('', new)
        new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                     lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), new)
        new = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+)%\s*</dimen>',
                     r'<item name="\1" type="dimen" format="fraction">\2%</item>', new)
    else:
        new = re.sub(r'"@id/', '"@+id/', new)
    new = inline_macros(new)
    if new != text:
        open(f, 'w', encoding='utf-8').write(new)
