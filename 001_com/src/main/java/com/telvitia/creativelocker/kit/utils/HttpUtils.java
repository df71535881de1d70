/*
 * Every request goes through open(), which sets the timeouts, redirect following and the GET
 * method. doRawGet buffers the whole body before disconnecting, so the returned HttpResponse stays
 * readable after the connection is gone. toFile streams into the target file in 8 KB chunks and
 * reports progress only before completion. It ends with either a final onDownload or onError. No
 * state is kept between calls.
 */
package com.telvitia.creativelocker.kit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Plain HTTP GETs of the older code: small text answers (weather, places, download counters)
 * through doRawGet/entityToString, and file downloads with progress through toFile.
 * The transfer is done by HttpURLConnection; doRawGet hands the answer back in the Apache HTTP
 * types its callers read.
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";
	/**
	 * 15 s to connect and 30 s for each blocking read, not for the whole transfer.
	 */
	private static final int CONNECT_TIMEOUT = 15 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	/**
	 * 8 KB chunks, which is also the largest readLen a progress call can report.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;
	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * Download callbacks. onDownload is called with the bytes of the last read, the bytes written
	 * so far and the total; the last call, made after the file is complete and closed, has
	 * copyLen == fileLen. onError gets the url and means no file was kept.
	 */
	public interface OnDownloadListener {
		void onError(String url);

		void onDownload(int readLen, long copyLen, long fileLen);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestMethod("GET");
		return conn;
	}

	/**
	 * GETs the url and returns the answer with its status, content type and whole body (read
	 * into memory, so the connection is closed on return whether or not the caller reads the
	 * entity). Any status is returned; only transport failures throw.
	 */
	public static HttpResponse doRawGet(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			// getResponseCode sends the request and waits for the status line; a failure here
			// leaves through the finally, which disconnects.
			int code = conn.getResponseCode();
			// For statuses of 400 and up getInputStream throws, so the error stream is read
			// instead. It is null when the server sent no body, which yields an empty entity.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] body;
			if (in == null) {
				body = new byte[0];
			} else {
				try {
					body = org.apache.commons.io.IOUtils.toByteArray(in);
				} finally {
					IOUtils.closeQuietly(in);
				}
			}
			BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code,
					conn.getResponseMessage());
			ByteArrayEntity entity = new ByteArrayEntity(body);
			// Content type and encoding are copied as the server sent them and may be null.
			entity.setContentType(conn.getContentType());
			entity.setContentEncoding(conn.getContentEncoding());
			response.setEntity(entity);
			return response;
		} finally {
			// The disconnect comes after the body is buffered, so the returned entity needs no
			// open stream.
			conn.disconnect();
		}
	}

	/**
	 * The entity as text, in the charset it declares or UTF-8; null for a null entity.
	 */
	public static String entityToString(HttpEntity entity) throws IOException {
		if (entity == null) {
			return null;
		}
		return EntityUtils.toString(entity, DEFAULT_CHARSET);
	}

	/** The string's UTF-8 bytes as a stream, for parsers that read streams. */
	public static InputStream getStringStream(String text) {
		if (text == null) {
			// Null text gives an empty stream rather than an exception.
			text = "";
		}
		try {
			return new ByteArrayInputStream(text.getBytes(DEFAULT_CHARSET));
		} catch (UnsupportedEncodingException e) {
			return new ByteArrayInputStream(text.getBytes());
		}
	}

	/**
	 * Downloads url into the file at path (parent folders are created, an old file is replaced)
	 * and returns that file. While the length is known, onDownload reports progress; once the
	 * file is complete and closed, onDownload is called with copyLen == fileLen. Without network,
	 * on a status other than 200, an empty or short body, or an I/O failure, the partial file is
	 * deleted, onError(url) is called and null is returned.
	 */
	public static File toFile(String url, String path, Context context, OnDownloadListener listener) {
		File file = new File(path);
		// A null context skips the network check and goes straight to the request.
		if (context != null && !isConnected(context)) {
			notifyError(listener, url);
			return null;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		long copied = 0;
		int read = 0;
		// Set from getContentLength, which is -1 when the server sends no length. At -1 both the
		// progress calls and the short-body check are turned off.
		long total;
		try {
			conn = open(url);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Any status other than 200, including 206 or a redirect that was not followed,
				// takes the same failure path as an I/O error.
				throw new IOException("answer " + code + " for " + url);
			}
			total = conn.getContentLength();

			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			in = conn.getInputStream();
			// FileOutputStream truncates an existing file, so an old download is overwritten from
			// its first byte.
			out = new FileOutputStream(file);
			byte[] buffer = new byte[BUFFER_SIZE];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				copied += n;
				read = n;
				// the completing call comes only after the file is closed
				if (total > 0 && copied < total && listener != null) {
					listener.onDownload(read, copied, total);
				}
			}
			// The stream is closed before the length check, so the final onDownload only ever sees
			// a closed file. Setting out to null keeps the catch and finally from closing it
			// again.
			out.flush();
			out.close();
			out = null;
			// Example: total 1000 with 800 copied fails; total -1 with 500 copied succeeds; 0
			// copied fails whatever the length.
			if (copied == 0 || (total > 0 && copied != total)) {
				throw new IOException("incomplete download " + copied + "/" + total + " of " + url);
			}
		} catch (IOException e) {
			Log.w(TAG, "download failed: " + e.getMessage());
			// out is closed before the delete, so no open handle is left on the partial file. The
			// finally still closes the input and disconnects after this return.
			IOUtils.closeQuietly(out);
			out = null;
			file.delete();
			notifyError(listener, url);
			return null;
		} finally {
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (listener != null) {
			// Both lengths are copied, so with an unknown length fileLen is the byte count
			// actually received; read is the size of the last chunk.
			listener.onDownload(read, copied, copied);
		}
		return file;
	}

	private static void notifyError(OnDownloadListener listener, String url) {
		if (listener != null) {
			listener.onError(url);
		}
	}

	private static boolean isConnected(Context context) {
		// The application context is preferred for the service lookup, falling back to the given
		// one.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			// Without a ConnectivityManager the device is taken as online and the download is
			// tried.
			return true;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
