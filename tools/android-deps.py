#!/usr/bin/env python3
"""Resolves the Android dependency graph the way Gradle would and writes it, flat, into pom.xml.

Maven cannot resolve the androidx/Google POMs itself: they pin exact version ranges that clash,
name AAR-only artifacts without <type>aar</type>, and their BOMs do not manage AARs. This walks
the POMs from Maven Central for the roots in android-deps.txt (highest version wins, each POM's
dependencyManagement counts as a constraint, a KMP umbrella is replaced by its -android variant)
and writes every node between the BEGIN/END android-deps markers of pom.xml, each with its type
and all of its own dependencies excluded, like a lock file. Run it only when android-deps.txt
changes:  python3 tools/android-deps.py
"""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = 'https://repo.maven.apache.org/maven2'
CACHE = os.path.expanduser('~/.cache/android-deps')
HERE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def fetch(path):
    local = os.path.join(CACHE, path)
    if not os.path.exists(local):
        try:
            data = urllib.request.urlopen(f'{REPO}/{path}', timeout=60).read()
        except Exception:
            data = b''
        os.makedirs(os.path.dirname(local), exist_ok=True)
        with open(local, 'wb') as f:
            f.write(data)
    with open(local, 'rb') as f:
        return f.read()


def vkey(v):
    parts = re.split(r'[.\-]', v)
    key = []
    for p in parts:
        if p.isdigit():
            key.append((2, int(p), ''))
        else:
            m = re.match(r'([a-zA-Z]+)(\d*)', p)
            word, num = (m.group(1).lower(), int(m.group(2) or 0)) if m else (p, 0)
            rank = {'alpha': -4, 'beta': -3, 'rc': -2, 'cr': -2}.get(word, -1)
            key.append((rank, num, word))
    return key


def higher(a, b):
    if a is None:
        return b
    if b is None:
        return a
    return a if vkey(a) >= vkey(b) else b


def served(g, a):
    data = fetch(f"{g.replace('.', '/')}/{a}/maven-metadata.xml")
    return re.findall(r'<version>([^<]+)</version>', data.decode()) if data else []


def strip(tag):
    return tag.split('}')[-1]


def child(el, name):
    for c in el:
        if strip(c.tag) == name:
            return c
    return None


def text(el, name):
    c = child(el, name)
    return c.text.strip() if c is not None and c.text else None


POMS = {}


def pom(g, a, v):
    """Effective POM: packaging, dependencies, managed versions; parents, properties, BOMs applied."""
    k = (g, a, v)
    if k in POMS:
        return POMS[k]
    data = fetch(f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom")
    if not data:
        POMS[k] = None
        return None
    root = ET.fromstring(re.sub(rb'xmlns="[^"]+"', b'', data, count=1))
    props, managed, deps = {'project.version': v, 'project.groupId': g, 'pom.version': v}, {}, []
    parent = child(root, 'parent')
    if parent is not None:
        pg, pa, pv = text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version')
        p = pom(pg, pa, pv)
        if p:
            props.update(p['props'])
            managed.update(p['managed'])
        props.update({'project.parent.version': pv, 'parent.version': pv, 'project.version': v})
    props_el = child(root, 'properties')
    if props_el is not None:
        for c in props_el:
            props[strip(c.tag)] = (c.text or '').strip()

    def sub(s):
        for _ in range(5):
            if not s or '${' not in s:
                break
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    dm = child(root, 'dependencyManagement')
    if dm is not None and child(dm, 'dependencies') is not None:
        for d in child(dm, 'dependencies'):
            dg, da, dv = sub(text(d, 'groupId')), sub(text(d, 'artifactId')), sub(text(d, 'version'))
            if text(d, 'scope') == 'import':
                b = pom(dg, da, dv)
                if b:
                    for kk, vv in b['managed'].items():
                        managed.setdefault(kk, vv)
            elif dv:
                managed[(dg, da)] = dv
    ds = child(root, 'dependencies')
    if ds is not None:
        for d in ds:
            scope = text(d, 'scope') or 'compile'
            if scope not in ('compile', 'runtime') or text(d, 'optional') == 'true':
                continue
            dg, da = sub(text(d, 'groupId')), sub(text(d, 'artifactId'))
            deps.append((dg, da, sub(text(d, 'version'))))
    res = {'packaging': sub(text(root, 'packaging')) or 'jar', 'props': props, 'managed': managed,
           'deps': deps, 'own_managed': {kk: vv for kk, vv in managed.items()}}
    POMS[k] = res
    return res


def clean(v):
    if not v:
        return None
    m = re.match(r'^[\[(]\s*([^,\])]*)', v)
    return (m.group(1).strip() or None) if m else v


def usable(g, a, v):
    if pom(g, a, v):
        return v
    later = [s for s in served(g, a) if vkey(s) > vkey(v) and not re.search(r'alpha|beta|rc', s, re.I)]
    if later:
        best = min(later, key=vkey)
        print(f'not served: {g}:{a}:{v} -> {best}', file=sys.stderr)
        return best
    return v


def resolve(roots):
    chosen = {}
    for g, a, v in roots:
        chosen[(g, a)] = higher(chosen.get((g, a)), v)
    while True:
        requests, edges, seen, queue = {}, {}, set(), [(g, a) for g, a, _ in roots]
        while queue:
            ga = queue.pop()
            if ga in seen:
                continue
            seen.add(ga)
            v = chosen[ga] = usable(*ga, chosen[ga])
            p = pom(*ga, v)
            if not p:
                continue
            for (mg, ma), mv in p['managed'].items():
                if (mg, ma) in chosen:
                    requests[(mg, ma)] = higher(requests.get((mg, ma)), clean(mv))
            kids = []
            for dg, da, dv in p['deps']:
                dv = clean(dv) or p['managed'].get((dg, da))
                if not dv:
                    vs = [s for s in served(dg, da) if not re.search(r'alpha|beta|rc|SNAPSHOT', s, re.I)]
                    dv = max(vs, key=vkey) if vs else None
                if not dv:
                    continue
                requests[(dg, da)] = higher(requests.get((dg, da)), clean(dv))
                kids.append((dg, da))
                if (dg, da) not in chosen:
                    chosen[(dg, da)] = clean(dv)
                queue.append((dg, da))
            edges[ga] = kids
        changed = False
        for ga, v in requests.items():
            if ga in seen and higher(chosen[ga], v) != chosen[ga] and pom(*ga, v):
                chosen[ga] = higher(chosen[ga], v)
                changed = True
        if not changed:
            return {ga: chosen[ga] for ga in seen}, edges


def flatten(roots):
    nodes, edges = resolve(roots)
    # A KMP umbrella X that depends on X-android is replaced by it; X-jvm/-desktop then dropped.
    for (g, a) in list(nodes):
        kids = edges.get((g, a), [])
        if (g, a + '-android') in kids:
            nodes.pop((g, a), None)
            for suffix in ('-jvm', '-desktop', '-jvmstubs', '-jvmStubs'):
                nodes.pop((g, a + suffix), None)
        elif (g, a + '-jvm') in kids:
            nodes.pop((g, a), None)
    for family in ('org.jetbrains.kotlin:kotlin-stdlib', 'org.jetbrains.kotlinx:kotlinx-coroutines-'):
        g, prefix = family.split(':')
        keys = [k for k in nodes if k[0] == g and k[1].startswith(prefix)]
        top = None
        for k in keys:
            top = higher(top, nodes[k])
        for k in keys:
            nodes[k] = top if pom(*k, top) else nodes[k]
    nodes.pop(('org.jetbrains.kotlin', 'kotlin-stdlib-common'), None)
    return nodes, edges


def main():
    roots = {'compile': [], 'test': []}
    scope = 'compile'
    for line in open(os.path.join(HERE, 'android-deps.txt')):
        line = line.split('#')[0].strip()
        if line in ('[compile]', '[test]'):
            scope = line[1:-1]
        elif line:
            roots[scope].append(tuple(line.split(':')))
    main_nodes, _ = flatten(roots['compile'])
    all_nodes, _ = flatten(roots['compile'] + roots['test'])
    out = []
    for (g, a), v in sorted(all_nodes.items()):
        p = pom(g, a, v)
        kind = 'aar' if p and p['packaging'] == 'aar' else 'jar'
        if kind == 'jar' and p and p['packaging'] == 'pom':
            continue
        scope = 'compile' if (g, a) in main_nodes else 'test'
        out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                   f'<type>{kind}</type><scope>{scope}</scope>'
                   '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    path = os.path.join(HERE, 'pom.xml')
    text_ = open(path).read()
    block = '<!-- BEGIN android-deps -->\n' + '\n'.join(out) + '\n    <!-- END android-deps -->'
    text_ = re.sub(r'<!-- BEGIN android-deps -->.*?<!-- END android-deps -->', lambda m: block, text_, flags=re.S)
    open(path, 'w').write(text_)
    print(f'{len(out)} dependencies, {sum(1 for o in out if "<type>aar" in o)} AARs')


if __name__ == '__main__':
    main()
