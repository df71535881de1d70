/*
 * Two independent static helpers that turn an address into a name or a path. getNameFromUrl is
 * pure string work. getUrlByUri asks the ContentResolver for the MediaStore DATA column and always
 * closes the cursor.
 */
package com.telvitia.creativelocker.kit.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Names and paths from addresses.
 */
public class UrlUtils {

	/**
	 * The last part of the address without its extension and query, used as a local file name,
	 * e.g. "http://host/files/a1b2.zip?v=2" gives "a1b2". Null for null.
	 */
	public static String getNameFromUrl(String url) {
		if (url == null) {
			return null;
		}
		String name = url;
		// The query is cut off first, so slashes or dots inside it can't move the name boundaries:
		// "a/b.zip?x=1.2" gives "b".
		int query = name.indexOf('?');
		if (query >= 0) {
			name = name.substring(0, query);
		}
		// With no slash lastIndexOf gives -1, so the whole string is kept.
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// Testing dot > 0 rather than >= 0 keeps a name that starts with its only dot whole, such
		// as ".nomedia". Only the last extension is removed, so "a.tar.gz" gives "a.tar".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * The file path of an image Uri: a file:// Uri's path, or the DATA column of a content:// Uri
	 * (the gallery's). Null when the Uri names no file.
	 */
	public static String getUrlByUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws when the provider has no DATA column; the catch
				// below turns that into null.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// The cursor is closed on every path, including the early return of a found path.
				cursor.close();
			}
		}
		return null;
	}
}
