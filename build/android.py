#!/usr/bin/env python3
"""Build step for the Android parts Maven does not know (run by exec-maven-plugin in generate-sources).

1. Mirrors src/main/java into target/sources/main, less the sources pom.xml leaves out.
2. Unpacks each AAR's classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test).
3. Copies each AAR's res/ with the syntax Debian's aapt (v1) rejects rewritten.
4. Runs aapt: the app's R (com.renbevia.renbevia.R), R.txt and the resources apk, for the flavor's package.
5. Writes one R.java per library package with aapt's final ids, and Robolectric's test_config.properties.
Usage: android.py <project dir> <build dir> <application package> <excluded sources>
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
R_PACKAGE = "com.renbevia.renbevia"

project, build, app_package, excluded = sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4]


def mirror_sources():
    src = os.path.join(project, "src/main/java")
    out = os.path.join(build, "sources/main")
    left_out = {line.strip() for line in excluded.splitlines() if line.strip()}
    shutil.rmtree(out, ignore_errors=True)
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, src)
            if rel in left_out or not name.endswith((".kt", ".java")):
                continue
            dest = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            os.symlink(path, dest)
    missing = [p for p in left_out if not os.path.exists(os.path.join(src, p))]
    if missing:
        sys.exit("excluded.sources names files that do not exist: " + ", ".join(missing))


def unpack_classes(aar, dest):
    stamp = os.path.join(build, "aars/stamps", os.path.basename(dest) + "-" + os.path.basename(aar))
    if os.path.exists(stamp):
        return
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                inner = zipfile.ZipFile(z.open(name) if False else __import__("io").BytesIO(z.read(name)))
                for entry in inner.namelist():
                    if entry.endswith("/") or entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                        continue
                    target = os.path.join(dest, entry)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with open(target, "wb") as f:
                        f.write(inner.read(entry))
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, "w").close()


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)
NEW_ATTRS = None


def framework_attrs():
    global NEW_ATTRS
    if NEW_ATTRS is None:
        dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
        NEW_ATTRS = set(re.findall(r"android:attr/(\w+)", dump))
        NEW_ATTRS |= {"color/" + c for c in re.findall(r"android:color/(\w+)", dump)}
    return NEW_ATTRS


def fix_res(res_dir, out_dir, macros):
    known = framework_attrs()
    for path in glob.glob(os.path.join(res_dir, "**/*"), recursive=True):
        if os.path.isdir(path):
            continue
        rel = os.path.relpath(path, res_dir)
        folder = rel.split(os.sep)[0]
        if folder.startswith("navigation"):
            rel = rel.replace("navigation", "xml", 1)
        dest = os.path.join(out_dir, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        if not path.endswith(".xml"):
            shutil.copyfile(path, dest)
            continue
        text = open(path, encoding="utf-8").read()
        text = MACRO.sub("", text)
        for name, value in macros.items():
            text = text.replace('"@macro/%s"' % name, '"%s"' % value).replace(">@macro/%s<" % name, ">%s<" % value)
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', text)
        text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', text)
        text = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = text.replace("@navigation/", "@xml/")
        if folder.startswith("layout") or folder.startswith("xml") or folder.startswith("navigation"):
            text = re.sub(r'"@id/', '"@+id/', text)
        # android: attributes and colours newer than the framework aapt links against
        def attr_ok(m):
            return m.group(0) if m.group(1) in known else ""
        text = re.sub(r'\s+android:(\w+)="[^"]*"', attr_ok, text)
        text = re.sub(r'<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else "", text)
        text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: m.group(0) if m.group(1) in known else "", text)
        text = re.sub(r'@android:color/(\w+)', lambda m: m.group(0) if "color/" + m.group(1) in known else "#FF808080", text)
        with open(dest, "w", encoding="utf-8") as f:
            f.write(text)


def main():
    mirror_sources()
    aars = {"main": sorted(glob.glob(os.path.join(build, "aars/main/*.aar"))),
            "test": sorted(glob.glob(os.path.join(build, "aars/test/*.aar")))}
    for aar in aars["main"]:
        unpack_classes(aar, os.path.join(build, "classes"))
    for aar in aars["test"]:
        unpack_classes(aar, os.path.join(build, "test-classes"))

    # library resources
    lib_res, lib_packages = [], []
    macros = {}
    for aar in aars["main"]:
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name.startswith("res/values") and name.endswith(".xml"):
                    for m in MACRO.finditer(z.read(name).decode("utf-8")):
                        macros[m.group(1)] = m.group(2).strip()
    for aar in aars["main"]:
        base = os.path.basename(aar)[:-4]
        unpacked = os.path.join(build, "aars/unpacked", base)
        if not os.path.exists(unpacked):
            with zipfile.ZipFile(aar) as z:
                for name in z.namelist():
                    if name.startswith("res/") or name in ("AndroidManifest.xml", "R.txt"):
                        z.extract(name, unpacked)
        manifest = open(os.path.join(unpacked, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if os.path.exists(os.path.join(unpacked, "R.txt")) and os.path.getsize(os.path.join(unpacked, "R.txt")):
            lib_packages.append((package, os.path.join(unpacked, "R.txt")))
        if os.path.isdir(os.path.join(unpacked, "res")) and os.listdir(os.path.join(unpacked, "res")):
            fixed = os.path.join(build, "aars/res", base)
            if not os.path.exists(fixed):
                fix_res(os.path.join(unpacked, "res"), fixed, macros)
            lib_res.append(fixed)

    # the manifest for this flavor
    gen = os.path.join(build, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    robo = os.path.join(build, "robolectric")
    os.makedirs(robo, exist_ok=True)
    manifest = open(os.path.join(project, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    manifest = re.sub(r'package="[^"]*"', 'package="%s"' % app_package, manifest, count=1)
    merged = os.path.join(robo, "AndroidManifest.xml")
    open(merged, "w", encoding="utf-8").write(manifest)

    # app resources, with res/navigation compiled as xml
    app_res = os.path.join(project, "src/main/res")
    # aapt v1 rejects a navigation folder: the app's resources go in without it, @navigation/ read as
    # @xml/, and forward @id/ references in layouts as @+id/ (as for the libraries above)
    res_copy = os.path.join(build, "app-res")
    shutil.rmtree(res_copy, ignore_errors=True)
    shutil.copytree(app_res, res_copy, ignore=lambda d, names: ["navigation"] if d == app_res else [])
    for path in glob.glob(os.path.join(res_copy, "*/*.xml")):
        text = open(path, encoding="utf-8").read()
        fixed = text.replace("@navigation/", "@xml/")
        if os.path.basename(os.path.dirname(path)).startswith("layout"):
            fixed = fixed.replace('"@id/', '"@+id/')
        if fixed != text:
            open(path, "w", encoding="utf-8").write(fixed)
    res_dirs = [res_copy]
    nav_ids = []
    if os.path.isdir(os.path.join(app_res, "navigation")):
        nav = os.path.join(build, "navigation-res")
        shutil.rmtree(nav, ignore_errors=True)
        shutil.copytree(os.path.join(app_res, "navigation"), os.path.join(nav, "xml"))
        nav_ids = sorted(f[:-4] for f in os.listdir(os.path.join(app_res, "navigation")))
        res_dirs.append(nav)
    apk = os.path.join(robo, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", merged, "-I", FRAMEWORK, "-J", gen, "-F", apk, "--output-text-symbols", robo,
           "--custom-package", R_PACKAGE, "--min-sdk-version", "24", "--target-sdk-version", "34"]
    assets = os.path.join(project, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for d in res_dirs + lib_res:
        cmd += ["-S", d]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("aapt failed")

    # final ids
    final = {}
    for line in open(os.path.join(robo, "R.txt"), encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            final[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    r_java = os.path.join(gen, R_PACKAGE.replace(".", "/"), "R.java")
    text = open(r_java, encoding="utf-8").read()
    if nav_ids:
        nav_class = "    public static final class navigation {\n" + "".join(
            "        public static final int %s=%s.xml.%s;\n" % (n, R_PACKAGE + ".R", n) for n in nav_ids) + "    }\n"
        text = text.rstrip().rstrip("}") + nav_class + "}\n"
    open(r_java, "w", encoding="utf-8").write(text)
    done = {R_PACKAGE}
    for package, rtxt in lib_packages:
        if package in done:
            continue
        done.add(package)
        classes = {}
        for line in open(rtxt, encoding="utf-8"):
            parts = line.split(" ", 3)
            if len(parts) < 4:
                continue
            kind, rtype, name = parts[0], parts[1], parts[2]
            if (rtype, name) not in final:
                continue
            classes.setdefault(rtype, []).append((final[(rtype, name)][0], name, final[(rtype, name)][1]))
        if ("styleable", "ColorStateListItem_lStar") in final and "styleable" in classes:
            names = {n for _, n, _ in classes["styleable"]}
            if "ColorStateListItem_android_lStar" not in names:
                classes["styleable"].append(("int", "ColorStateListItem_android_lStar", final[("styleable", "ColorStateListItem_lStar")][1]))
        out = ["package %s;" % package, "", "public final class R {"]
        for rtype in sorted(classes):
            out.append("  public static final class %s {" % rtype)
            for kind, name, value in classes[rtype]:
                if kind == "int[]":
                    out.append("    public static final int[] %s = %s;" % (name, value))
                else:
                    out.append("    public static final int %s = %s;" % (name, value))
            out.append("  }")
        out.append("}")
        path = os.path.join(gen, package.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w", encoding="utf-8").write("\n".join(out) + "\n")

    config = os.path.join(robo, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (merged, apk, R_PACKAGE))


main()
