// Stand-in for the umeng feedback SDK (com.umeng.fb), written for this project.
package com.umeng.fb;

import android.content.Context;

/**
 * Older entry point of the feedback service; it opens the same conversation as
 * {@link FeedbackAgent#startFeedbackActivity()}.
 */
public class UMFeedbackService {
	private UMFeedbackService() {
	}

	public static void openUmengFeedbackSDK(Context context) {
		new FeedbackAgent(context).startFeedbackActivity();
	}
}
