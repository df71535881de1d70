/*
 * Holder for the CountDownListener interface; the private constructor means it is never
 * instantiated and only serves as a namespace.
 */
package com.telvitia.creativelocker.activity.login;

/**
 * The callbacks of the code countdown (CodeCountDownTimer) that the register and password-reset
 * steps hear through their activity (addCountDownListener).
 */
public class CountDownCallbacks {

	private CountDownCallbacks() {
	}

	public interface CountDownListener {
		/** Once a second while counting, with the time left. */
		void onTick(long millisUntilFinished);

		/** When the countdown is over and a new code may be asked for. */
		void onFinish();
	}
}
