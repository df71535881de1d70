/*
 * CursorLoader that runs the base query, drops results once a load had no URI or threw, and can
 * watch a separate notify URI. The observer on that URI forces a reload on change. It is
 * registered in onStartLoading only when a notify URI was given and it is not yet registered. It
 * is unregistered in onAbandon, which onReset also calls, so a later start registers it again.
 */
package com.telvitia.creativelocker.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.telvitia.creativelocker.kit.log.TLog;

public class EsCursorLoader extends CursorLoader {
	/**
	 * Used for both register and unregister; on change it makes the loader load again.
	 */
	private final Loader<Cursor>.ForceLoadContentObserver observer = new Loader.ForceLoadContentObserver();

	private final Uri notifyUri;

	/**
	 * Set in loadInBackground on a null URI or a failure and not reset anywhere here, so
	 * deliverResult drops every later result.
	 */
	private boolean deliveryBlocked;

	/**
	 * Keeps the observer from being registered twice or unregistered when it never was.
	 */
	private boolean observerRegistered;

	public EsCursorLoader(Context context) {
		this(context, null);
	}

	public EsCursorLoader(Context context, Uri notifyUri) {
		super(context);

		this.notifyUri = notifyUri;
	}

	public EsCursorLoader(Context context, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		this(context, uri, projection, selection, selectionArgs, sortOrder, null);

	}

	public EsCursorLoader(Context context, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder,
			Uri notifyUri) {
		super(context, uri, projection, selection, selectionArgs, sortOrder);

		this.notifyUri = notifyUri;
	}

	@Override
	public void deliverResult(Cursor cursor) {
		if (!deliveryBlocked) {
			super.deliverResult(cursor);
		}
	}

	/**
	 * Called from loadInBackground and returns the base class's query result.
	 */
	public Cursor loadCursor() {
		Long delay = 0L;
		if (delay > 0L) {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException x) {
			}
		}

		return super.loadInBackground();
	}

	/**
	 * Catching every Throwable turns a failed query into a null cursor plus blocked delivery
	 * rather than an exception on the loading thread.
	 */
	@Override
	public final Cursor loadInBackground() {
		Cursor cursor = null;

		try {
			// do the actual query.
			if (getUri() != null) {
				cursor = loadCursor();
			} else {
				// If uri is null, no query is run and delivery is blocked.
				deliveryBlocked = true;
			}
		} catch (Throwable t) {
			t.printStackTrace();

			TLog.log("loadInBackground for " + getUri() + " failed");

			deliveryBlocked = true;
		}

		return cursor;
	}

	@Override
	protected void onAbandon() {
		super.onAbandon();

		if (observerRegistered) {
			getContext().getContentResolver().unregisterContentObserver(
					observer);
			observerRegistered = false;
		}
	}

	@Override
	protected void onReset() {
		// Abandon first so the observer is unregistered before the base class resets.
		onAbandon();
		super.onReset();
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();

		// notifyUri can be null - in this case we don't register a
		// ContentObserver
		if ((observerRegistered == false) && (notifyUri != null)) {
			getContext().getContentResolver().registerContentObserver(
					notifyUri, false, observer);
			observerRegistered = true;
		}
	}
}
