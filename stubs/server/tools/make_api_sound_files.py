# Stand-in for the app's servers, written for this project: makes the butterflies' sound files once.
"""Writes each .wav file that standin/api/butterflies.json names (a butterfly's song, downloaded from
its page) under src/main/resources/standin/api/files/: 0.1 s of silence, 8 kHz mono 8-bit PCM. Run
once from anywhere; the output is committed, so the build does not run this."""
import json, os, struct

API = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources", "standin", "api")


def wav(samples, rate=8000):
    data = bytes([128]) * samples
    fmt = struct.pack("<IHHIIHH", 16, 1, 1, rate, rate, 1, 8)
    return b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVE" + b"fmt " + fmt + b"data" + struct.pack("<I", len(data)) + data


def main():
    with open(os.path.join(API, "butterflies.json")) as f:
        for butterfly in json.load(f):
            if butterfly.get("file", "").endswith(".wav"):
                with open(os.path.join(API, "files", butterfly["file"]), "wb") as out:
                    out.write(wav(800))


if __name__ == "__main__":
    main()
