#!/usr/bin/env python3
"""The Android steps of the Maven build (run by maven-antrun-plugin).

  main: copies the sources that are built (src/main/java less build-excludes.txt, stubs/,
        src/main/synthetic) to target/build-src, unpacks the AARs, makes their resources
        readable by Debian's aapt 1, runs aapt (R.java and the resource package that
        Robolectric loads) and puts the AARs' classes into target/classes.
  test: puts the classes of the test-only AARs (Robolectric's) into target/test-classes.
"""
import os, re, shutil, subprocess, sys, zipfile

base, target, mode = sys.argv[1], sys.argv[2], sys.argv[3]
framework = sys.argv[4] if len(sys.argv) > 4 else '/usr/share/android-framework-res/framework-res.apk'
# Libraries whose classes are used but whose resources are not linked (they clash with AndroidX's).
CLASSES_ONLY = ('com.android.support.support-compat',)


def pattern(p):
    rx = ''
    i = 0
    while i < len(p):
        if p.startswith('**', i):
            rx += '.*'
            i += 2
        elif p[i] == '*':
            rx += '[^/]*'
            i += 1
        else:
            rx += re.escape(p[i])
            i += 1
    return re.compile(rx + '$')


def excludes():
    path = os.path.join(base, 'build-excludes.txt')
    pats = []
    for line in open(path, encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            pats.append(pattern(line))
    return pats


def copy_sources():
    out = os.path.join(target, 'build-src')
    shutil.rmtree(out, ignore_errors=True)
    pats = excludes()
    roots = [('src/main/java', True), ('stubs', False), ('src/main/synthetic', False)]
    for root, filtered in roots:
        top = os.path.join(base, root)
        for d, _, files in os.walk(top):
            for f in files:
                if not f.endswith(('.java', '.kt')):
                    continue
                rel = os.path.relpath(os.path.join(d, f), top).replace(os.sep, '/')
                if filtered and any(p.match(rel) for p in pats):
                    continue
                dst = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(os.path.join(d, f), dst)


def unpack(kind):
    src = os.path.join(target, 'aar-files', kind)
    dst = os.path.join(target, 'aars', kind)
    dirs = []
    for f in sorted(os.listdir(src)) if os.path.isdir(src) else []:
        if not f.endswith('.aar'):
            continue
        d = os.path.join(dst, f[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(os.path.join(src, f)) as z:
                z.extractall(d)
        dirs.append(d)
    return dirs


def fix_res(res):
    """aapt 1 reads neither <id> tags, format= on android: attributes nor forward @id/ refs."""
    for d, _, files in os.walk(res):
        in_values = os.path.basename(d).startswith('values')
        for f in files:
            if not f.endswith('.xml'):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding='utf-8').read()
            t = s
            if in_values:
                t = re.sub(r'<id\s+name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', t)
                t = re.sub(r'<id\s+name=("[^"]*")\s*>\s*</id>', r'<item type="id" name=\1/>', t)
                t = re.sub(r'(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"', r'\1', t)
                t = re.sub(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]*")', r'\1\2', t)
            else:
                t = t.replace('="@id/', '="@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def classes_into(dirs, out):
    os.makedirs(out, exist_ok=True)
    for d in dirs:
        stamp = os.path.join(d, '.classes-unpacked')
        if os.path.exists(stamp) and os.path.exists(os.path.join(out, '.aar-classes')):
            continue
        jars = [os.path.join(d, 'classes.jar')]
        libs = os.path.join(d, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for j in jars:
            if not os.path.exists(j):
                continue
            with zipfile.ZipFile(j) as z:
                for n in z.namelist():
                    if n.endswith('/') or n.upper() == 'META-INF/MANIFEST.MF':
                        continue
                    if os.path.exists(os.path.join(out, n)):
                        continue
                    z.extract(n, out)
        open(stamp, 'w').close()
    open(os.path.join(out, '.aar-classes'), 'w').close()


def main_res(dirs):
    app_res = os.path.join(target, 'app-res')
    shutil.rmtree(app_res, ignore_errors=True)
    src_res = os.path.join(base, 'src/main/res')
    if os.path.isdir(src_res):
        shutil.copytree(src_res, app_res)
    else:
        os.makedirs(app_res)
    fix_res(app_res)
    res_args, packages = ['-S', app_res], []
    for d in dirs:
        if os.path.basename(d).startswith(CLASSES_ONLY):
            continue
        res = os.path.join(d, 'res')
        if os.path.isdir(res) and os.listdir(res):
            if not os.path.exists(os.path.join(d, '.res-fixed')):
                fix_res(res)
                open(os.path.join(d, '.res-fixed'), 'w').close()
            res_args += ['-S', res]
        rtxt = os.path.join(d, 'R.txt')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read())
            if m and m.group(1) not in packages:
                packages.append(m.group(1))
    r_dir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(base, 'src/main/AndroidManifest.xml')] + res_args + [
           '-I', framework, '-J', r_dir, '--extra-packages', ':'.join(packages),
           '-F', os.path.join(target, 'durian.ap_')]
    assets = os.path.join(base, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)


if mode == 'main':
    copy_sources()
    dirs = unpack('main')
    main_res(dirs)
    classes_into(dirs, os.path.join(target, 'classes'))
else:
    classes_into(unpack('test'), os.path.join(target, 'test-classes'))
