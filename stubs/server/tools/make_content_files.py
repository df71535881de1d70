# Stand-in for the app's servers, written for this project: makes the content server's binary files once.
"""Writes the images, zips and apks that the stand-in content server's JSON files link to, under
src/main/resources/standin/content/files/. Run once from stubs/server (needs aapt,
/usr/share/android-framework-res/framework-res.apk and the JDK's keytool and jarsigner); the output is
committed, so the build does not run this.

Images are solid-colour PNGs (one colour per item). A wallpaper zip holds <id>/background.p,
thumbnail.p and preview.p (what DownloadService unpacks and LockUtils.verifyWallpaper checks); an
album zip holds one such folder per wallpaper of the album. The API server's wallpapers link to another
zip, wallpaper_<id>.zip, with wallpaper.j (the picture) and thumbnail.j at its top (what
DownloadWallpaperOperation unpacks). A theme is an apk whose res/raw holds the theme.xml that
ThemeUtils.parserAPK reads and the images it names, each per screen shape as name_56 and name_60 (as the
app's own default theme has them; none for a theme marked "withdrawn", whose download fails); apps and
the weather plug-in are apks with a manifest only.
"""
import colorsys, json, os, shutil, struct, subprocess, tempfile, zipfile, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
CONTENT = os.path.join(HERE, "..", "src", "main", "resources", "standin", "content")
FILES = os.path.join(CONTENT, "files")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
STAMP = (2014, 6, 1, 0, 0, 0)
# the weather plug-in: package, versionCode (the settings screen uses it from 2 on), versionName, label
WEATHER_PLUGIN = ("com.telvitia.creativelocker.weather", 2, "1.1", "Weather")


def load(name):
    with open(os.path.join(CONTENT, name), encoding="utf-8") as f:
        return json.load(f)


def colour(kind, ident):
    """A colour per item: hues spread by the golden ratio, each kind at its own offset. Themes and
    wallpapers are dark, so that the lock screen's white clock and its date read on them at 4.5:1 or more."""
    offset, saturation, value = {"theme": (0.05, 0.8, 0.25), "wallpaper": (0.35, 0.8, 0.36),
                                 "album": (0.6, 0.55, 0.85), "app": (0.8, 0.55, 0.85)}[kind]
    r, g, b = colorsys.hsv_to_rgb((offset + ident * 0.618034) % 1.0, saturation, value)
    return int(r * 255), int(g * 255), int(b * 255)


def hex_colour(text):
    text = text.lstrip("#")[-6:]
    return tuple(int(text[i:i + 2], 16) for i in (0, 2, 4))


def png_bytes(width, height, rgb):
    """A one-colour PNG: palette of one entry, one bit per pixel."""
    def chunk(kind, data):
        body = kind + data
        return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xffffffff)
    row = b"\0" + b"\0" * ((width + 7) // 8)
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 1, 3, 0, 0, 0))
            + chunk(b"PLTE", bytes(rgb))
            + chunk(b"IDAT", zlib.compress(row * height, 9))
            + chunk(b"IEND", b""))


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def write_zip(path, entries):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with zipfile.ZipFile(path, "w", zipfile.ZIP_DEFLATED) as z:
        for name, data in entries:
            z.writestr(zipfile.ZipInfo(name, STAMP), data, zipfile.ZIP_DEFLATED)


def wallpaper_entries(wallpaper):
    rgb = colour("wallpaper", wallpaper["id"])
    folder = str(wallpaper["id"]) + "/"
    return [(folder + "background.p", png_bytes(wallpaper["width"], wallpaper["height"], rgb)),
            (folder + "thumbnail.p", png_bytes(120, 200, rgb)),
            (folder + "preview.p", png_bytes(240, 400, rgb))]


def api_wallpaper_zip(wallpaper):
    """The API server's package of a wallpaper (StoreApi): named by its id, as the app saves it by name."""
    return os.path.join(os.path.dirname(wallpaper["url"]), "wallpaper_%d.zip" % wallpaper["id"])


def manifest(package, version_code, version_name, label):
    return ('<?xml version="1.0" encoding="utf-8"?>\n'
            '<manifest xmlns:android="http://schemas.android.com/apk/res/android"\n'
            f'    package="{package}" android:versionCode="{version_code}" android:versionName="{version_name}">\n'
            '    <uses-sdk android:minSdkVersion="8" />\n'
            f'    <application android:label="{label}" android:hasCode="false" />\n'
            '</manifest>\n')


class Signer:
    def __init__(self, work):
        self.store = os.path.join(work, "standin.keystore")
        subprocess.run(["keytool", "-genkeypair", "-keystore", self.store, "-storepass", "standin",
                        "-keypass", "standin", "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1",
                        "-validity", "10000", "-dname", "CN=Stand-in content server"],
                       check=True, capture_output=True)

    def sign(self, apk):
        subprocess.run(["jarsigner", "-keystore", self.store, "-storepass", "standin", "-keypass", "standin",
                        "-sigalg", "SHA256withECDSA", "-digestalg", "SHA-256", apk, "standin"],
                       check=True, capture_output=True)


def build_apk(work, signer, out, manifest_text, raw=None, strings=None):
    """aapt packages the manifest (and res/raw, res/values*) into out; then it is signed."""
    src = tempfile.mkdtemp(dir=work)
    with open(os.path.join(src, "AndroidManifest.xml"), "w", encoding="utf-8") as f:
        f.write(manifest_text)
    cmd = ["aapt", "package", "-f", "-M", os.path.join(src, "AndroidManifest.xml"), "-I", FRAMEWORK]
    if raw or strings:
        res = os.path.join(src, "res")
        for name, data in (raw or {}).items():
            write(os.path.join(res, "raw", name), data)
        for folder, text in (strings or {}).items():
            write(os.path.join(res, folder, "strings.xml"), text.encode("utf-8"))
        cmd += ["-S", res]
    os.makedirs(os.path.dirname(out), exist_ok=True)
    apk = os.path.join(src, "out.apk")
    subprocess.run(cmd + ["-F", apk], check=True)
    signer.sign(apk)
    shutil.copyfile(apk, out)


def strings_xml(value):
    value = value.replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'")
    return ('<?xml version="1.0" encoding="utf-8"?>\n'
            f'<resources>\n    <string name="theme_name">{value}</string>\n</resources>\n')


def theme_xml(theme):
    return ('<?xml version="1.0" encoding="utf-8"?>\n'
            '<!-- Stand-in theme package for the app\'s content server, written for this project. -->\n'
            f'<Theme name="@string/theme_name" style="09" thumbnail="@drawable/thumbnail"'
            f' preview="@drawable/preview" matchVersion="{theme["matchVersion"]}">\n'
            '    <Wallpaper src="@drawable/wallpaper" />\n'
            '    <Buttom background="@drawable/slider_buttom" dateColor="#FFFFFFFF" weatherColor="#FFFFFFFF"\n'
            '        festivalColor="#FFFFFFFF" dateSize="16sp" weatherSize="14sp" festivalSize="14sp" />\n'
            '</Theme>\n').encode("utf-8")


def main():
    if os.path.isdir(FILES):
        shutil.rmtree(FILES)
    work = tempfile.mkdtemp()
    try:
        signer = Signer(work)
        for kind in ("theme", "wallpaper"):
            for ctg in load(kind + "-categories.json")["categorys"]:
                write(os.path.join(CONTENT, ctg["thumbnail"]), png_bytes(120, 120, hex_colour(ctg["color_hex"])))

        for theme in load("themes.json")["themes"]:
            rgb = colour("theme", theme["id"])
            dark = tuple(c // 3 for c in rgb)
            write(os.path.join(CONTENT, theme["thumbnail"]), png_bytes(120, 200, rgb))
            write(os.path.join(CONTENT, theme["preview"]), png_bytes(240, 400, rgb))
            raw = {"theme.xml": theme_xml(theme),
                   "thumbnail_56.png": png_bytes(180, 320, rgb),
                   "thumbnail_60.png": png_bytes(120, 200, rgb),
                   "preview_56.png": png_bytes(360, 640, rgb),
                   "preview_60.png": png_bytes(240, 400, rgb),
                   "wallpaper_56.png": png_bytes(720, 1280, rgb),
                   "wallpaper_60.png": png_bytes(480, 800, rgb),
                   "slider_buttom_56.png": png_bytes(720, 180, dark),
                   "slider_buttom_60.png": png_bytes(480, 120, dark)}
            strings = {"values": strings_xml(theme["en_name"]), "values-zh": strings_xml(theme["name"])}
            if theme.get("withdrawn"):
                # listed, but its package is gone from the server: its download fails
                continue
            build_apk(work, signer, os.path.join(CONTENT, theme["url"]),
                      manifest(theme["package"], theme["versionCode"], theme["versionName"], theme["en_name"]),
                      raw, strings)

        wallpapers = load("wallpapers.json")["wallpapers"]
        for wallpaper in wallpapers:
            rgb = colour("wallpaper", wallpaper["id"])
            write(os.path.join(CONTENT, wallpaper["thumbnail"]), png_bytes(120, 200, rgb))
            write(os.path.join(CONTENT, wallpaper["preview"]), png_bytes(240, 400, rgb))
            write_zip(os.path.join(CONTENT, wallpaper["url"]), wallpaper_entries(wallpaper))
            write_zip(os.path.join(CONTENT, api_wallpaper_zip(wallpaper)),
                      [("wallpaper.j", png_bytes(wallpaper["width"], wallpaper["height"], rgb)),
                       ("thumbnail.j", png_bytes(120, 200, rgb))])

        for album in load("albums.json")["albums"]:
            write(os.path.join(CONTENT, album["thumbnail"]), png_bytes(120, 200, colour("album", album["id"])))
            entries = []
            for wallpaper in wallpapers:
                if wallpaper["album"] == album["id"]:
                    entries += wallpaper_entries(wallpaper)
            write_zip(os.path.join(CONTENT, album["url"]), entries)

        for app in load("apps.json")["apps"]:
            rgb = colour("app", app["id"])
            write(os.path.join(CONTENT, app["icon"]), png_bytes(72, 72, rgb))
            for preview in app["previews"]:
                write(os.path.join(CONTENT, preview), png_bytes(240, 400, rgb))
            build_apk(work, signer, os.path.join(CONTENT, app["url"]),
                      manifest(app["package"], app["versionCode"], app["versionName"], app["name"]))

        build_apk(work, signer, os.path.join(FILES, "weather", "weather-plugin.apk"), manifest(*WEATHER_PLUGIN))
    finally:
        shutil.rmtree(work)


if __name__ == "__main__":
    main()
