/*
 * Builds a real theme package on disk and registers it with the shadow package manager, so code
 * that loads a theme by package name finds its resources. The constructor makes a temporary
 * directory holding a manifest. config, image and drawable each write one more file under res and
 * return this for chaining. install must come last: it runs aapt over the directory and installs a
 * PackageInfo whose source path points at the built file. png writes solid-colour images by hand
 * in the standard chunk layout, so no image library is needed.
 */
package com.telvitia.creativelocker.activity.locker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A lock-screen theme package made for the run, the way a theme app is made: its config in
 * res/raw/theme.xml, its images as solid PNGs in res/raw (one per screen shape, name_56 and
 * name_60) or res/drawable, packed by aapt and installed on the device.
 */
public final class ThemeApk {

    /**
     * Framework resources for aapt to link against come from the framework.res system property,
     * with a fixed path as the fallback.
     */
    private static final String FRAMEWORK = System.getProperty("framework.res",
            "/usr/share/android-framework-res/framework-res.apk");

    private final File dir;
    private final String packageName;

    public ThemeApk(String packageName) throws IOException {
        this.packageName = packageName;
        // Every instance gets a new temporary directory, so themes built in one run never share
        // files.
        dir = Files.createTempDirectory("theme").toFile();
        write("AndroidManifest.xml", ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\"><application/></manifest>").getBytes(StandardCharsets.UTF_8));
    }

    public ThemeApk config(String components) throws IOException {
        // Wraps the given elements in a Config root. Calling it again overwrites the file.
        write("res/raw/theme.xml", ("<Config>" + components + "</Config>").getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** A theme image (@drawable/name in the config) of w x h at the 720-wide design. */
    public ThemeApk image(String name, int w, int h, int argb) throws IOException {
        write("res/raw/" + name + "_56.png", png(w, h, argb));
        // The _60 copy is two thirds the size, rounded down. For example, 240 x 240 becomes 160 x
        // 160.
        write("res/raw/" + name + "_60.png", png(w * 2 / 3, h * 2 / 3, argb));
        return this;
    }

    public ThemeApk drawable(String name, int argb) throws IOException {
        // Always a 48 x 48 image.
        write("res/drawable/" + name + ".png", png(48, 48, argb));
        return this;
    }

    /** Packs it with aapt and installs it; the package name is the theme's. */
    public String install(Context context) throws Exception {
        File apk = new File(dir, packageName + ".apk");
        // -f overwrites an earlier build, -M names the manifest, -S the resource folder, -I the
        // framework to link against and -F the output file.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", new File(dir, "AndroidManifest.xml").getPath(),
                "-S", new File(dir, "res").getPath(), "-I", FRAMEWORK, "-F", apk.getPath())
                .redirectErrorStream(true).start();
        // aapt's output is read to the end before waitFor, so the process cannot stall on a full
        // pipe. Stderr is merged into the same stream.
        String out = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A non-zero exit fails the caller with aapt's whole output.
        if (aapt.waitFor() != 0) {
            throw new IOException("aapt: " + out);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Both source paths point at the built file, which is where its resources are read from.
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        // Only the package manager learns of the package; the file stays in the temporary
        // directory.
        shadowOf(context.getPackageManager()).installPackage(info);
        return packageName;
    }

    private void write(String path, byte[] bytes) throws IOException {
        File file = new File(dir, path);
        // Parent folders are created first, since every path is nested, such as res/raw/theme.xml.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    static byte[] png(int w, int h, int argb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        // Closing the deflater in the try finishes the compressed data before pixels is read
        // below.
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            // Each scanline is one filter byte, left at 0, then four bytes per pixel. Every pixel
            // is the same colour, so one row is built and written h times.
            byte[] row = new byte[1 + w * 4];
            for (int x = 0; x < w; x++) {
                // The ARGB int is split into red, green and blue, with alpha last. For example,
                // 0xff33aa55 gives 0x33, 0xaa, 0x55, 0xff.
                row[1 + x * 4] = (byte) (argb >> 16);
                row[2 + x * 4] = (byte) (argb >> 8);
                row[3 + x * 4] = (byte) argb;
                row[4 + x * 4] = (byte) (argb >>> 24);
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(header);
        // Width and height are written as big-endian ints, then five single-byte format fields
        // that match the four-bytes-per-pixel rows.
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[] {8, 6, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        // Each chunk is length, type, data, then a CRC over the type and data but not the length.
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // getValue holds an unsigned 32-bit value in a long; the cast keeps its low 32 bits for
        // writeInt.
        d.writeInt((int) crc.getValue());
    }
}
