#!/usr/bin/env python3
"""Android build steps that Maven lacks, run by pom.xml at generate-sources and generate-test-sources.

  android.py main [TARGET]   unpack target/aar/*.aar (classes into target/classes), link the resources of the
                    libraries and of src/main/res with Debian's aapt2 into target/resources.ap_, and
                    write R.java for the app, for each library package and for each SOURCE_R package into
                    target/generated-sources/r
  android.py test   unpack target/test-aar/*.aar into target/test-classes and write Robolectric's
                    com/android/tools/test_config.properties there
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = sys.argv[2] if len(sys.argv) > 2 else os.path.join(TOP, "target")
PACKAGE = "com.bribetra.fingera"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MANIFEST = os.path.join(TOP, "src/main/AndroidManifest.xml")
# R classes written by hand in the sources: none is generated for these packages
OWN_R = {"com.bribetra.android.commons"}
# Packages of the sources whose own R is generated, holding the symbols those sources name
SOURCE_R = {"com.bribetra.android.dot.face": "src/main/java/com/bribetra/android/dot/face",
            "com.bribetra.android.dot.document": "src/main/java/com/bribetra/android/dot/document"}


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = os.path.join(T, "aar-jars", os.path.basename(aar) + "-" + os.path.basename(name))
                os.makedirs(os.path.dirname(jar), exist_ok=True)
                with open(jar, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith("/") or entry == "META-INF/MANIFEST.MF" \
                                or re.match(r"META-INF/.*\.(SF|RSA|DSA)$", entry):
                            continue
                        j.extract(entry, dest)


def aars(folder):
    d = os.path.join(T, folder)
    return sorted(os.path.join(d, f) for f in os.listdir(d) if f.endswith(".aar")) if os.path.isdir(d) else []


def symbols(text):
    """R.txt lines 'int[] styleable Name { 0x1, 0x2 }' and 'int type name 0x7f010000' -> {(type, name): (kind, value)}"""
    out = {}
    for line in text.splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def used_symbols(folder):
    """(type, name) of every R.type.name in the .java and .kt files under folder (not android.R)"""
    wanted = set()
    for root, _, files in os.walk(os.path.join(TOP, folder)):
        for f in files:
            if f.endswith((".java", ".kt")):
                wanted.update(re.findall(r"(?<![\w.])R\.(\w+)\.(\w+)", open(os.path.join(root, f)).read()))
    return wanted


def write_r(package, wanted, final, gen):
    types = {}
    for (kind_type, name) in wanted:
        if (kind_type, name) in final:
            types.setdefault(kind_type, []).append(name)
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(types):
        lines.append("  public static final class %s {" % rtype)
        for name in sorted(types[rtype]):
            kind, value = final[(rtype, name)]
            if kind == "int[]":
                lines.append("    public static final int[] %s = %s;" % (name, value))
            else:
                lines.append("    public static final int %s = %s;" % (name, value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(gen, package.replace(".", "/"), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("\n".join(lines) + "\n")


def stable_ids():
    """The numeric ids that hand-written R classes give keep their values in the linked resources."""
    path = os.path.join(T, "stable-ids.txt")
    with open(path, "w") as f:
        for package in OWN_R:
            source = open(os.path.join(TOP, "src/main/java", package.replace(".", "/"), "R.java")).read()
            for rtype, body in re.findall(r"class (\w+)\s*\{(.*?)\}", source, re.S):
                for name, value in re.findall(r"int (\w+) = (0x[0-9a-fA-F]+);", body):
                    f.write("%s:%s/%s = %s\n" % (PACKAGE, rtype, name, value))
    return path


def main_step():
    classes = os.path.join(T, "classes")
    flat = os.path.join(T, "res-flat")
    gen = os.path.join(T, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(flat, exist_ok=True)
    libs = []
    for aar in aars("aar"):
        name = os.path.basename(aar)[:-4]
        unpack_classes(aar, classes)
        x = os.path.join(T, "aar-x", name)
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            z.extractall(x, [n for n in names if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])
        package = re.search(r'package="([^"]+)"', open(os.path.join(x, "AndroidManifest.xml")).read()).group(1)
        rtxt = os.path.join(x, "R.txt")
        wanted = symbols(open(rtxt).read()) if os.path.exists(rtxt) else {}
        zipped = None
        if os.path.isdir(os.path.join(x, "res")) and os.listdir(os.path.join(x, "res")):
            zipped = os.path.join(flat, name + ".zip")
            if not os.path.exists(zipped):
                subprocess.run(["aapt2", "compile", "--dir", os.path.join(x, "res"), "-o", zipped], check=True)
        libs.append((package, wanted, zipped))
    app_zip = os.path.join(flat, "app.zip")
    subprocess.run(["aapt2", "compile", "--dir", os.path.join(TOP, "src/main/res"), "-o", app_zip], check=True)
    rtxt = os.path.join(T, "R.txt")
    cmd = ["aapt2", "link", "-I", FRAMEWORK, "--manifest", MANIFEST, "-o", os.path.join(T, "resources.ap_"),
           "--java", gen, "--custom-package", PACKAGE, "--output-text-symbols", rtxt, "--auto-add-overlay",
           "--stable-ids", stable_ids()]
    for _, _, zipped in libs:
        if zipped:
            cmd += ["-R", zipped]
    subprocess.run(cmd + ["-R", app_zip], check=True)
    final = symbols(open(rtxt).read())
    by_package = {}
    for package, wanted, _ in libs:
        by_package.setdefault(package, {}).update(wanted)
    for package, wanted in by_package.items():
        if package != PACKAGE and package not in OWN_R and wanted:
            write_r(package, wanted, final, gen)
    for package, folder in SOURCE_R.items():
        write_r(package, used_symbols(folder), final, gen)


def test_step():
    test_classes = os.path.join(T, "test-classes")
    for aar in aars("test-aar"):
        unpack_classes(aar, test_classes)
    props = os.path.join(test_classes, "com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n"
                % (os.path.join(T, "resources.ap_"), MANIFEST, PACKAGE))


if __name__ == "__main__":
    {"main": main_step, "test": test_step}[sys.argv[1]]()
