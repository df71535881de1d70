/*
 * Writes one debug line per touch event through the SDK's TLog, with the action name, the
 * coordinates and the handled result; a null event is ignored.
 */
package com.telvitia.creativelocker.pluginsdk.util;

import android.view.MotionEvent;

/**
 * Logs the touch events a plug-in view sees and whether it handled them.
 */
public class EventLog {

	public static void log(String tag, MotionEvent event, boolean handled) {
		if (event == null) {
			return;
		}
		TLog.log(tag, MotionEvent.actionToString(event.getActionMasked()) + " (" + event.getX() + ","
				+ event.getY() + ") -> " + handled);
	}
}
