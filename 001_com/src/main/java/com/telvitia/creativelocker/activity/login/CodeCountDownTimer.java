/*
 * Runs a countdown and passes each tick, and then the finish, to every registered listener. It
 * keeps a flag that is set on each tick and cleared only in onFinish.
 */
package com.telvitia.creativelocker.activity.login;

import android.os.CountDownTimer;

import java.util.concurrent.CopyOnWriteArrayList;

public class CodeCountDownTimer extends CountDownTimer {
	/**
	 * A copy-on-write list lets a listener remove itself during a callback, because each loop
	 * walks a snapshot of the list.
	 */
	private final CopyOnWriteArrayList<CountDownCallbacks.CountDownListener> listeners = new CopyOnWriteArrayList<CountDownCallbacks.CountDownListener>();
	
	private boolean running = false;


	public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		for (CountDownCallbacks.CountDownListener l : listeners) {
			l.onTick(millisUntilFinished);
		}
		running = true;
	}

	@Override
	public void onFinish() {
		running = false;
		for (CountDownCallbacks.CountDownListener l : listeners) {
			l.onFinish();
		}
	}
	
	public boolean isRunning() {
		return running;
	}
	
	public void addListener(CountDownCallbacks.CountDownListener l) {
		// Adding the same listener twice has no effect.
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}
	
	public void removeListener(CountDownCallbacks.CountDownListener l) {
		listeners.remove(l);
	}
}
