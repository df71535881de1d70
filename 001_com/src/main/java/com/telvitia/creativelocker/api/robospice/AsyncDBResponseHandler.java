/*
 * Carries a database call's progress from a worker thread back to one looper. The worker calls the
 * four send methods, each of which posts a message to one Handler. dispatch then turns each
 * message into the matching callback. All messages pass through that one Handler, so callbacks
 * arrive in the order the worker sent them.
 */
package com.telvitia.creativelocker.api.robospice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * Receives the result of a database call that ran on a worker thread. The callbacks run on the
 * thread that created the handler (the main thread when it has no looper), in the order onStart,
 * then onSuccess or onFailure, then onFinish.
 */
public abstract class AsyncDBResponseHandler {

	private static final int MSG_START = 1;
	private static final int MSG_SUCCESS = 2;
	private static final int MSG_FAILURE = 3;
	private static final int MSG_FINISH = 4;

	private final Handler handler;

	public AsyncDBResponseHandler() {
		// The looper is taken at construction, so build the handler on the thread that should
		// receive the callbacks. A worker thread without a looper falls back to the main thread.
		Looper looper = Looper.myLooper();
		if (looper == null) {
			looper = Looper.getMainLooper();
		}
		handler = new Handler(looper) {
			@Override
			public void handleMessage(Message msg) {
				dispatch(msg);
			}
		};
	}

	public void onStart() {
	}

	/**
	 * data is the page read (or, for a write, the rows written); total is the number of rows the
	 * whole query matches.
	 */
	public abstract void onSuccess(List data, long total);

	public abstract void onFailure(Throwable error);

	public void onFinish() {
	}

	public final void sendStartMessage() {
		handler.sendMessage(handler.obtainMessage(MSG_START));
	}

	public final void sendSuccessMessage(List data, long total) {
		// A Message has one obj slot, so the list and the total travel together in an Object[].
		// The total is boxed here and unboxed in dispatch.
		handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, new Object[]{data, Long.valueOf(total)}));
	}

	public final void sendFailureMessage(Throwable error) {
		handler.sendMessage(handler.obtainMessage(MSG_FAILURE, error));
	}

	public final void sendFinishMessage() {
		handler.sendMessage(handler.obtainMessage(MSG_FINISH));
	}

	private void dispatch(Message msg) {
		// Any other what value is ignored, and no callback runs for it.
		switch (msg.what) {
			case MSG_START:
				onStart();
				break;
			case MSG_SUCCESS:
				Object[] result = (Object[]) msg.obj;
				onSuccess((List) result[0], ((Long) result[1]).longValue());
				break;
			case MSG_FAILURE:
				onFailure((Throwable) msg.obj);
				break;
			case MSG_FINISH:
				onFinish();
				break;
		}
	}
}
