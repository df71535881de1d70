/*
 * Hides the AsyncTask behind one static execute call. Each call makes a new Worker, because an
 * AsyncTask instance can run only once.
 */
package com.telvitia.creativelocker.kit.tasks;

import android.os.AsyncTask;

/**
 * Runs a piece of work off the main thread and then hands back to it:
 * Task.run() on a background thread, Task.onFinish() on the main thread once run() returns.
 * An exception thrown by run() is logged and onFinish() still follows, so a caller waiting for
 * onFinish (to stop a refresh spinner, say) is always released.
 */
public class SimpleTask {

	public interface Task {
		/** background thread */
		void run();

		/** main thread, after run() */
		void onFinish();
	}

	private SimpleTask() {
	}

	public static void execute(Task task) {
		// A null task is ignored, and no onFinish follows.
		if (task == null) {
			return;
		}
		// Like any AsyncTask start, this is called from the main thread, so onFinish is delivered
		// there.
		new Worker(task).execute();
	}

	private static class Worker extends AsyncTask<Void, Void, Void> {
		private final Task mTask;

		Worker(Task task) {
			mTask = task;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				mTask.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mTask.onFinish();
		}
	}
}
