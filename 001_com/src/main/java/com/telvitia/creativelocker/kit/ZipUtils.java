/*
 * Static helpers that write ZIP archives from byte arrays, streams, files and text, and read them
 * back either as one UTF-8 entry or by extracting every entry into a directory. The entry writers
 * leave the ZipOutputStream they are given open for further entries, while the file and text
 * writers finish or close the streams they create. Both extractors resolve each entry's canonical
 * path and refuse one that lands outside the target directory.
 */
package com.telvitia.creativelocker.kit;

import android.util.Log;

import com.telvitia.creativelocker.exception.DecompressException;
import com.telvitia.creativelocker.kit.util.IOUtils;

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

	/**
	 * Writes the bytes as one complete entry named zipFileName; the archive stream stays open, so
	 * a caller can add more entries and must finish or close it later.
	 */
	public static void addBytes(ZipOutputStream zipfile, byte[] bytes,
			String zipFileName) throws IOException {
		ZipEntry zipEntry = new ZipEntry(zipFileName);
		zipfile.putNextEntry(zipEntry);
		zipfile.write(bytes);
		zipfile.closeEntry();
	}

	/**
	 * Copies the stream into a new entry and then closes the input, so the caller hands over
	 * ownership of inputStream; the archive stream stays open.
	 */
	public static void addEntry(ZipOutputStream zipfile, InputStream inputStream,
			String zipFileName) throws FileNotFoundException, IOException {
		ZipEntry zipEntry = new ZipEntry(zipFileName);
		zipfile.putNextEntry(zipEntry);
		IOUtils.copy(inputStream, zipfile);
		zipfile.closeEntry();
		IOUtils.closeQuietly(inputStream);
	}

	/**
	 * Opens the file and leaves closing it to the stream overload it calls.
	 */
	public static void addEntry(ZipOutputStream zipfile, String inputFilePath,
			String zipFileName) throws FileNotFoundException, IOException {
		addEntry(zipfile, new FileInputStream(inputFilePath), zipFileName);
	}

	/**
	 * Reads entries in order and returns the UTF-8 text of the first one whose name equals
	 * zipFileName. It returns null when inputStream is null, no entry matches or reading fails.
	 * The zip stream is closed afterwards, which also closes inputStream.
	 */
	public static String unzipText(InputStream inputStream, String zipFileName) {
		String unzipText = null;
		if (inputStream != null) {
			ZipInputStream zis = new ZipInputStream(inputStream);
			try {
				ZipEntry ze;

				while ((ze = zis.getNextEntry()) != null) {
					String entryFileName = ze.getName();
					if (zipFileName.equals(entryFileName)) {
						unzipText = IOUtils.toString(zis, "UTF-8");
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				IOUtils.closeQuietly(zis);
			}
		}
		return unzipText;
	}

	/**
	 * Names each entry after its file's base name, so two input files with the same name in
	 * different folders produce a duplicate entry name, which ZipOutputStream rejects with an
	 * exception.
	 */
	public static File zipFiles(File[] inFiles, String zipFilePath)
			throws Exception {
		String[] zipFileNames = new String[inFiles.length];
		for (int i = 0; i < inFiles.length; i++) {
			zipFileNames[i] = inFiles[i].getName();
		}
		return zipFile(inFiles, zipFileNames, zipFilePath);
	}

	/**
	 * Creates missing parent directories, writes the archive and closes the file stream here,
	 * since zipOutputStream only finishes the archive and leaves the stream open.
	 */
	public static File zipFile(File[] inFiles, String[] zipFileNames,
			String outFilePath) throws Exception {
		File zipFile = new File(outFilePath);
		File parentFile = zipFile.getParentFile();
		parentFile.mkdirs();
		FileOutputStream outputStr = new FileOutputStream(zipFile);
		zipOutputStream(inFiles, zipFileNames, outputStr);
		IOUtils.closeQuietly(outputStr);
		return zipFile;
	}

	public static void zipOutputStream(File[] inFiles, OutputStream outputStream)
			throws Exception {
		String[] zipFileNames = new String[inFiles.length];
		for (int i = 0; i < inFiles.length; i++) {
			zipFileNames[i] = inFiles[i].getName();
		}
		zipOutputStream(inFiles, zipFileNames, outputStream);
	}

	/**
	 * The two arrays are paired by index. Each file that does not exist is skipped, so the archive
	 * can hold fewer entries than inFiles.
	 */
	public static void zipOutputStream(File[] inFiles, String[] zipFileNames,
			OutputStream outputStream) throws Exception {
		if (inFiles == null)
			throw new IllegalArgumentException("inFilePaths is null");
		if (zipFileNames == null)
			throw new IllegalArgumentException("zipFileNames is null");
		if (inFiles.length != zipFileNames.length) {
			throw new IllegalArgumentException("inFilePaths.length("
					+ inFiles.length + ") is not equal zipFileNames.length("
					+ zipFileNames.length + ")");
		}

		ZipOutputStream out = new ZipOutputStream(outputStream);

		for (int i = 0; i < inFiles.length; i++) {
			File tempFile = inFiles[i];
			if (tempFile.exists()) {
				ZipEntry ze = new ZipEntry(zipFileNames[i]);
				out.putNextEntry(ze);
				InputStream in = new FileInputStream(tempFile);
				IOUtils.copy(in, out);
				IOUtils.closeQuietly(in);

				out.closeEntry();
			}
		}
		// writes the central directory without closing the caller's stream
		out.finish();
	}

	/**
	 * Returns null when text or zipEntryName is null or writing fails. The zip stream is closed
	 * before toByteArray so that the central directory is already in the buffer.
	 */
	public static byte[] zipText(String text, String zipEntryName) {
		byte[] bytes = null;
		if (text != null) {
			if (zipEntryName != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ZipOutputStream zipOutputStream = new ZipOutputStream(bos);
				try {
					zipOutputStream.putNextEntry(new ZipEntry(zipEntryName));
					zipOutputStream.write(text.getBytes("UTF-8"));
					zipOutputStream.closeEntry();
					IOUtils.closeQuietly(zipOutputStream);
					bytes = bos.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
					IOUtils.closeQuietly(zipOutputStream);
				}
			}
		}
		return bytes;
	}

	/**
	 * Extracts every entry under outPathString and returns true only when all entries were
	 * written. Any exception, including a rejected entry, makes it return false and leaves the
	 * files already extracted in place.
	 */
	public static boolean ectract(String zipFileString, String outPathString) {
		boolean result_bresult = false;
		try {
			InputStream inputStream = new FileInputStream(
					new File(zipFileString));
			ZipInputStream inZip = new ZipInputStream(inputStream);
			ZipEntry zipEntry;
			String szName = "";
			byte data[] = new byte[256];
			String canonicalOutDir = new File(outPathString).getCanonicalPath();
			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();
				// Backslashes become slashes, so an entry whose name uses backslash separators is
				// written into matching subdirectories.
				szName = szName.replace('\\', '/');
				File inFile = new File(outPathString, szName);
				// reject entries that would be written outside the target directory
				String canonicalEntry = inFile.getCanonicalPath();
				if (!canonicalEntry.equals(canonicalOutDir)
						&& !canonicalEntry.startsWith(canonicalOutDir + File.separator)) {
					throw new IOException("Entry is outside of the target dir: " + szName);
				}
				// Parent directory of the entry, created before a file entry is written.
				File inFileString = new File(inFile.getParentFile().getPath());
				if (zipEntry.isDirectory()) {
					if (!inFile.exists()) {
						inFile.mkdirs();
					}
					inZip.closeEntry();
				} else {
					if (!inFileString.exists()) {
						inFileString.mkdirs();
					}
					if (!inFile.exists()) {
						inFile.createNewFile();
					}
					// Overwrites any existing file with the entry's contents, copied through the
					// 256-byte buffer.
					FileOutputStream out = new FileOutputStream(inFile);
					int len;
					while ((len = inZip.read(data)) != -1) {
						out.write(data, 0, len);
					}
					inZip.closeEntry();
					out.close();
				}
			}
			inputStream.close();
			inZip.close();
			result_bresult = true;
		} catch (Exception e) {
			e.printStackTrace();;
		} catch (OutOfMemoryError ex) {
			Log.w(TAG, "OutOfMemoryError:"+zipFileString, ex);
		}
		return result_bresult;
	}

	/**
	 * Size of both the read buffer and the buffered file output used by unZip.
	 */
	private static final int BUFFEREDSIZE = 4096;

	/**
	 * Joins decompressDirPath and the entry name by plain string concatenation, so the directory
	 * path must end with a separator. With "/data/out" and entry "a.txt" the target becomes
	 * "/data/outa.txt", which the containment check below rejects. Any failure is rethrown as
	 * DecompressException.
	 */
	public static void unZip(String unZipfilePath, String decompressDirPath)
			throws DecompressException {
		ZipInputStream zipInputStream = null;
		try {
			try {
				FileInputStream fileInputStream = new FileInputStream(unZipfilePath);
				zipInputStream = new ZipInputStream(
						new BufferedInputStream(fileInputStream));
				ZipEntry zipEntry = null;
				while ((zipEntry = zipInputStream.getNextEntry()) != null) {
					try {
						byte[] data = new byte[BUFFEREDSIZE];
						String entry_fileName = zipEntry.getName();
						String entry_fileFullName = decompressDirPath
								+ entry_fileName;
						File entryFile = new File(entry_fileFullName);
						// reject entries that would be written outside the target directory
						String canonicalOutDir = new File(decompressDirPath).getCanonicalPath();
						String canonicalEntry = entryFile.getCanonicalPath();
						if (!canonicalEntry.equals(canonicalOutDir)
								&& !canonicalEntry.startsWith(canonicalOutDir + File.separator)) {
							throw new IOException("Entry is outside of the target dir: " + entry_fileName);
						}
						// Directory entries are created as directories here.
						if (zipEntry.isDirectory()) {
							entryFile.mkdirs();
							continue;
						}
						// File entries get their parent directories created first, since an
						// archive need not list a directory entry before the files inside it.
						File PathEntryFile = new File(entryFile.getParent());
						if (!PathEntryFile.exists()) {
							PathEntryFile.mkdirs();
						}
						FileOutputStream fileOutputStream = new FileOutputStream(
								entryFile);
						BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
								fileOutputStream, BUFFEREDSIZE);
						int read_count;
						while ((read_count = zipInputStream.read(data, 0,
								BUFFEREDSIZE)) != -1) {
							bufferedOutputStream.write(data, 0, read_count);

						}
						bufferedOutputStream.flush();
						bufferedOutputStream.close();
					} catch (Exception e) {
						throw new DecompressException(e);
					}
				}

				zipInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				throw new DecompressException(e);
			}
		} finally {
			if (zipInputStream != null) {
				try {
					zipInputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

}
