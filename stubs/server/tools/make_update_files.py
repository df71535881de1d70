# Stand-in for the app's servers, written for this project: makes the update check's apk files once.
"""Writes the apks that standin/update/versions.json links to (the app's own newer versions: a
manifest only, with the package, versionCode and versionName of the entry), and the weather
plug-in apk of the content server (versionCode 2: the settings screen uses the plug-in from
versionCode 2 on), with make_content_files.py's helpers. Run once from stubs/server; the output is
committed.
"""
import json, os, shutil, tempfile

import make_content_files as content

UPDATE = os.path.join(content.HERE, "..", "src", "main", "resources", "standin", "update")


def main():
    with open(os.path.join(UPDATE, "versions.json"), encoding="utf-8") as f:
        versions = json.load(f)["versions"]
    work = tempfile.mkdtemp()
    try:
        signer = content.Signer(work)
        for version in versions:
            content.build_apk(work, signer, os.path.join(UPDATE, version["apk"]),
                              content.manifest(version["package"], version["versionCode"],
                                               version["versionName"], "Creative Locker"))
        content.build_apk(work, signer, os.path.join(content.FILES, "weather", "weather-plugin.apk"),
                          content.manifest(*content.WEATHER_PLUGIN))
    finally:
        shutil.rmtree(work)


if __name__ == "__main__":
    main()
