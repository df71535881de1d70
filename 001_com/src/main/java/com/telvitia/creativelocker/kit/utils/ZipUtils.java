/*
 * Builds zip data from files, streams, byte arrays or text, and reads it back by extracting one
 * text entry or a whole archive to disk. The writers add each entry as a put, write, close
 * sequence on a ZipOutputStream. The array forms pair file i with entry name i. Both extractors
 * check every entry's canonical target against the destination with isInside and skip entries that
 * would land outside it.
 */
package com.telvitia.creativelocker.kit.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    private static final String TAG = null;

    public static void addBytes(ZipOutputStream zipOs, byte[] data, String name) throws IOException {
        // Adds one entry holding data. The zip stream stays open for further entries.
        zipOs.putNextEntry(new ZipEntry(name));
        zipOs.write(data);
        zipOs.closeEntry();
    }

    /**
     * Copies the whole input stream into a new entry, then closes the input stream but not the zip
     * stream. When copy throws, the entry stays open and is is not closed.
     */
    public static void addEntry(ZipOutputStream zipOs, InputStream is, String name) throws FileNotFoundException, IOException {
        zipOs.putNextEntry(new ZipEntry(name));
        IOUtils.copy(is, zipOs);
        zipOs.closeEntry();
        IOUtils.closeQuietly(is);
    }

    public static void addEntry(ZipOutputStream zipOs, String path, String name) throws FileNotFoundException, IOException {
        addEntry(zipOs, new FileInputStream(path), name);
    }

    /**
     * Scans entries in order until a name equals fileName exactly. It then reads that entry to its
     * end as UTF-8. It returns null for a null stream, no match or an IOException. The
     * ZipInputStream is closed in every case once it has been created.
     */
    public static String unzipText(InputStream is, String fileName) {
        String fileContent = null;
        ZipInputStream zipIs;
        if (is != null) {
            zipIs = new ZipInputStream(is);
            try {
                ZipEntry zipentry;
                while ((zipentry = zipIs.getNextEntry()) != null) {
                    if (fileName.equals(zipentry.getName())) {
                        fileContent = IOUtils.toString(zipIs, "UTF-8");
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(zipIs);
            }
        }
        return fileContent;
    }

    /**
     * Entry names are the files' base names. Two inputs with the same name, such as a/log.txt and
     * b/log.txt, give a duplicate entry, and ZipOutputStream rejects that with a ZipException.
     */
    public static File zipFiles(File[] inFilePaths, String filePath) throws Exception {
        String[] zipFileNames = new String[inFilePaths.length];
        for (int i = 0; i < inFilePaths.length; i++) {
            zipFileNames[i] = inFilePaths[i].getName();
        }
        return zipFile(inFilePaths, zipFileNames, filePath);
    }

    public static File zipFile(File[] inFilePaths, String[] zipFileNames, String filePath) throws Exception {
        File file = new File(filePath);
        // Creates any missing parent directories so the FileOutputStream can open the target path.
        file.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(file);
        zipOutputStream(inFilePaths, zipFileNames, fos);
        IOUtils.closeQuietly(fos);
        return file;
    }

    public static void zipOutputStream(File[] inFilePaths, OutputStream os) throws Exception {
        String[] zipFileNames = new String[inFilePaths.length];
        for (int i = 0; i < inFilePaths.length; i++) {
            zipFileNames[i] = inFilePaths[i].getName();
        }
        zipOutputStream(inFilePaths, zipFileNames, os);
    }

    /**
     * Throws IllegalArgumentException before writing when either array is null or the lengths
     * differ. Files that do not exist are skipped without error, so the archive can hold fewer
     * entries than there are inputs.
     */
    public static void zipOutputStream(File[] inFilePaths, String[] zipFileNames, OutputStream os) throws Exception {
        if (inFilePaths == null) {
            throw new IllegalArgumentException("inFilePaths is null");
        }
        if (zipFileNames == null) {
            throw new IllegalArgumentException("zipFileNames is null");
        }
        if (inFilePaths.length != zipFileNames.length) {
            throw new IllegalArgumentException("inFilePaths.length(" + inFilePaths.length + ") is not equal zipFileNames.length(" + zipFileNames.length + ")");
        }
        ZipOutputStream zos = new ZipOutputStream(os);
        int entryCount = 0;
        for (int i = 0; i < inFilePaths.length; i++) {
            File file = inFilePaths[i];
            if (file.exists()) {
                ZipEntry tmp = new ZipEntry(zipFileNames[i]);
                zos.putNextEntry(tmp);
                FileInputStream fis = new FileInputStream(file);
                IOUtils.copy(fis, zos);
                IOUtils.closeQuietly(fis);
                zos.closeEntry();
                entryCount++;
            }
        }
        // write the central directory; the caller closes the underlying stream
        if (entryCount > 0) {
            zos.finish();
        }
    }

    /**
     * Returns the bytes of a zip holding one UTF-8 entry with the given text. It returns null if
     * either argument is null or writing fails. The zip stream is closed before toByteArray so
     * that the bytes include the central directory.
     */
    public static byte[] zipText(String context, String name) {
        byte[] data = null;
        if (context != null && name != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ZipOutputStream zos = new ZipOutputStream(bos);
            try {
                zos.putNextEntry(new ZipEntry(name));
                zos.write(context.getBytes("UTF-8"));
                zos.closeEntry();
                IOUtils.closeQuietly(zos);
                data = bos.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                IOUtils.closeQuietly(zos);
            }
        }
        return data;
    }

    //解压
    public static boolean ectract(String zipFile, String dest) {
        boolean result = false;
        try {
            InputStream is = new FileInputStream(new File(zipFile));
            ZipInputStream zis = new ZipInputStream(is);
            ZipEntry ze;
            byte[] ch = new byte[256];
            while ((ze = zis.getNextEntry()) != null) {
                String name = ze.getName();
                Log.d(TAG, "开始解压:" + name);
                // Backslash separators are turned into '/' so Windows-made archives map to
                // subdirectories. An entry such as "..\x" then resolves outside dest and is
                // skipped.
                name = name.replace('\\', '/');
                File zfile = new File(dest, name);
                if (!isInside(new File(dest, ""), zfile)) {
                    Log.w(TAG, "skip entry outside destination:" + name);
                    zis.closeEntry();
                    continue;
                }
                File fpath = new File(zfile.getParentFile().getPath());
                Log.d(TAG, "z--->");
                if (ze.isDirectory()) {
                    if (!zfile.exists())
                        zfile.mkdirs();
                    zis.closeEntry();
                } else {
                    if (!fpath.exists())
                        fpath.mkdirs();
                    if (!zfile.exists())
                        zfile.createNewFile();
                    FileOutputStream fouts = new FileOutputStream(zfile);
                    int i;
                    while ((i = zis.read(ch)) != -1) {
                        fouts.write(ch, 0, i);
                    }
                    zis.closeEntry();
                    fouts.close();
                }
            }
            is.close();
            zis.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            Log.w(TAG, "OutOfMemoryError:" + zipFile, e);
        }
        return result;
    }

    /**
     * Extracts every entry under targetDir. A failure in one entry is logged and the loop moves on
     * to the next one.
     */
    public static void unZip(String zipFile, String targetDir) {
        try {
            final int BUFFER = 4096;
            String strEntry; //保存每个zip的条目名称

            BufferedOutputStream dest = null; //缓冲输出流
            FileInputStream fis = new FileInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
                    fis));
            ZipEntry entry; //每个zip条目的实例

            while ((entry = zis.getNextEntry()) != null) {
                try {
                    int count;
                    byte[] data = new byte[BUFFER];
                    strEntry = entry.getName();
                    // The entry path is built by string concatenation, so targetDir needs a
                    // trailing separator. For example, "/sdcard/t" with "a.txt" gives
                    // "/sdcard/ta.txt". That path is outside "/sdcard/t", so isInside rejects it
                    // and the entry is skipped.
                    File entryFile = new File(targetDir + strEntry);
                    if (!isInside(new File(targetDir), entryFile)) {
                        Log.w(TAG, "skip entry outside destination:" + strEntry);
                        continue;
                    }
                    File entryDir = new File(entryFile.getParent());
                    if (!entryDir.exists()) {
                        entryDir.mkdirs();
                    }
                    // Directory entries only create the directory; other entries are written as
                    // files. The per-entry catch logs a failed entry and moves to the next one.
                    if (entry.isDirectory()) {
                        entryFile.mkdirs();
                        continue;
                    }
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the check. The target counts as
     * inside when it equals the base or starts with the base plus a separator. The added separator
     * means base "/data/app" does not accept "/data/app2/x".
     */
    private static boolean isInside(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }
}
