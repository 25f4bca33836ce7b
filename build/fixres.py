"""Makes an AAR's res folder readable by Debian's aapt v1 (API 29 framework): drops android:lStar,
writes <id name="x"/> as <item type="id" .../>, resolves <macro> values into their uses, declares
layout ids on first use (@+id), keeps one entry per attr in a styleable, drops formats from
android: attrs, and declares percentage dimens as fractions."""
import os
import re
import sys

root = sys.argv[1]
files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith('.xml')]
macro = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')
macros = {}
for path in files:
    macros.update(macro.findall(open(path, encoding='utf-8').read()))


def resolve(name):
    value = macros[name]
    return resolve(value[7:]) if value.startswith('@macro/') else value


def one_attr_each(styleable):
    seen = set()
    def keep(m):
        if m.group(1) in seen:
            return ''
        seen.add(m.group(1))
        return m.group(0)
    return re.sub(r'<attr name="([^"]+)"\s*/>', keep, styleable.group(0))


for path in files:
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'.*android:lStar.*\n', '', text)
    new = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', new)
    new = re.sub(r'@macro/(\w+)', lambda m: resolve(m.group(1)), macro.sub('', new))
    if '/layout' in path:
        new = new.replace('"@id/', '"@+id/')
    new = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', new)
    new = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', one_attr_each, new, flags=re.S)
    new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                 r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)
