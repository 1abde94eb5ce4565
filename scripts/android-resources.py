#!/usr/bin/env python3
"""Build step (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
classes on the class path (target/classes), mends library resources that Debian's aapt 1 cannot
read, and runs aapt to make R.java (the app's and each library's) and the resource APK that
Robolectric loads (target/resources.ap_, named in test_config.properties)."""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
AARS, UNPACK, GEN = f"{T}/aars", f"{T}/aar", f"{T}/generated-sources/r"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_RES, MANIFEST, ASSETS = f"{ROOT}/src/main/res", f"{ROOT}/src/main/AndroidManifest.xml", f"{ROOT}/src/main/assets"
R_PACKAGE = "com.fenvidor.reader"


def unpack():
    os.makedirs(f"{T}/classes", exist_ok=True)
    libs = []
    for aar in sorted(glob.glob(f"{AARS}/*.aar")):
        name = os.path.basename(aar)[:-4]
        dest = f"{UNPACK}/{name}"
        stamp = f"{dest}/.done"
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            jars = [f"{dest}/classes.jar"] + glob.glob(f"{dest}/libs/*.jar")
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if not n.endswith("/") and not n.startswith("META-INF/versions/") \
                                    and n != "META-INF/MANIFEST.MF":
                                z.extract(n, f"{T}/classes")
            if os.path.isdir(f"{dest}/res"):
                mend(f"{dest}/res")
            open(stamp, "w").close()
        libs.append(dest)
    return libs


def qualifier_too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) >= 30


def mend(res):
    for d in list(os.listdir(res)):
        if qualifier_too_new(d):
            shutil.rmtree(f"{res}/{d}")
    macros = {}
    for f in glob.glob(f"{res}/values*/*.xml"):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
    for f in glob.glob(f"{res}/*/*.xml"):
        s = open(f, encoding="utf-8").read()
        o = s
        s = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", s)
        s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
        s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", s)
        s = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", s)
        s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
        s = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', s)
        s = re.sub(r'\s+android:lStar="[^"]*"', "", s)
        if s != o:
            open(f, "w", encoding="utf-8").write(s)


def all_ids(res_dirs):
    ids = set()
    for res in res_dirs:
        for f in glob.glob(f"{res}/*/*.xml"):
            ids.update(re.findall(r"@\+?id/([A-Za-z0-9_]+)", open(f, encoding="utf-8", errors="replace").read()))
    out = f"{T}/gen-res/values"
    os.makedirs(out, exist_ok=True)
    with open(f"{out}/generated_ids.xml", "w") as w:
        w.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")
    return f"{T}/gen-res"


def library_package(dest):
    m = re.search(r'package="([^"]+)"', open(f"{dest}/AndroidManifest.xml", encoding="utf-8").read())
    return m.group(1)


def main():
    libs = unpack()
    res_libs = [d for d in libs if os.path.isdir(f"{d}/res") and os.listdir(f"{d}/res")]
    packages = sorted({library_package(d) for d in libs
                       if os.path.exists(f"{d}/R.txt") and os.path.getsize(f"{d}/R.txt") > 0} - {R_PACKAGE})
    res_dirs = [APP_RES] + [f"{d}/res" for d in res_libs]
    gen_ids = all_ids(res_dirs)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-J", GEN, "-F", f"{T}/resources.ap_",
           "--custom-package", R_PACKAGE, "--extra-packages", ":".join(packages)]
    for r in [APP_RES, gen_ids] + [f"{d}/res" for d in res_libs]:
        cmd += ["-S", r]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit(p.returncode)
    cfg = f"{T}/test-classes/com/android/tools"
    os.makedirs(cfg, exist_ok=True)
    with open(f"{cfg}/test_config.properties", "w") as w:
        w.write(f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={T}/resources.ap_\n"
                f"android_custom_package={R_PACKAGE}\n")


main()
