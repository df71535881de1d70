/*
 * A timer job that wipes the pattern drawn on GesturePwdView through its reset.
 */
package com.telvitia.creativelocker.dialog;

import java.util.TimerTask;

/**
 * Runs on the view's timer once the clear delay is over: drops the drawn path and redraws.
 */
class ClearPatternTask extends TimerTask {
	final GesturePwdView view;

	ClearPatternTask(GesturePwdView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.reset();
		// postInvalidate is needed because a TimerTask runs on the timer's thread, not the UI
		// thread.
		view.postInvalidate();
	}
}
