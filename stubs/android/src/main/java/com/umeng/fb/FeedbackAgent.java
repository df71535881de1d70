// Stand-in for the umeng feedback SDK (com.umeng.fb), written for this project.
package com.umeng.fb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * User feedback. There is no feedback server, so {@link #startFeedbackActivity()} opens a
 * dialog where the user writes a message, and the messages sent are kept in memory (read them
 * with {@link #getSentFeedback()}) and written to the log.
 */
public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";
	private static final List<String> sent = new ArrayList<String>();

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/**
	 * Opens the feedback conversation: a dialog with a text box and a send button. The context
	 * given to the constructor must be an activity.
	 */
	public void startFeedbackActivity() {
		// The real SDK opens its own conversation activity and uploads messages to the umeng
		// servers; this stub keeps them in memory and shows nothing without an activity.
		if (!(context instanceof Activity)) {
			Log.w(TAG, "feedback needs an activity, got " + context);
			return;
		}
		final EditText input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		input.setMinLines(3);
		input.setHint("Your feedback");
		new AlertDialog.Builder(context)
				.setTitle("Feedback")
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						send(input.getText().toString());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private static void send(String text) {
		if (TextUtils.isEmpty(text == null ? null : text.trim())) {
			return;
		}
		synchronized (sent) {
			sent.add(text.trim());
		}
		Log.i(TAG, "feedback: " + text.trim());
	}

	/**
	 * The messages sent so far, oldest first.
	 */
	public static List<String> getSentFeedback() {
		synchronized (sent) {
			return Collections.unmodifiableList(new ArrayList<String>(sent));
		}
	}
}
