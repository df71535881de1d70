/*
 * Builds three buttons of equal width in code. A click sends this app's package an intent whose
 * action is COMMAND plus previous, next or togglepause. A Runnable that posts itself again checks
 * AudioManager.isMusicActive every second while the box is resumed.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The music controls of the lock screen's menu board: previous, play/pause and next, sent to the
 * music playback service as its commands (starting it when it isn't running). While the lock screen shows (resume to pause) the
 * play/pause button follows whether music is playing.
 */
public class MusicBox extends LinearLayout implements View.OnClickListener {

	/**
	 * Ends in a dot; the command word is appended to it to form the action.
	 */
	static final String COMMAND = "com.telvitia.creativelocker.music.musicservicecommand.";
	/**
	 * Poll period in milliseconds; after a click the state is checked again at a quarter of it,
	 * 250 ms.
	 */
	private static final long REFRESH = 1000;

	private final ImageButton previousButton;
	private final ImageButton playButton;
	private final ImageButton nextButton;
	private boolean resumed;

	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			boolean playing = ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).isMusicActive();
			playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
			// Posts itself again only while resumed, so the loop stops after pause.
			if (resumed) {
				postDelayed(this, REFRESH);
			}
		}
	};

	public MusicBox(Context context) {
		this(context, null);
	}

	public MusicBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		previousButton = addButton(context, android.R.drawable.ic_media_previous);
		playButton = addButton(context, android.R.drawable.ic_media_play);
		nextButton = addButton(context, android.R.drawable.ic_media_next);
	}

	private ImageButton addButton(Context context, int image) {
		ImageButton button = new ImageButton(context);
		button.setImageResource(image);
		button.setBackgroundColor(0);
		button.setOnClickListener(this);
		// Width 0 with weight 1 shares the row evenly among the three buttons.
		addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	public void resume() {
		resumed = true;
		// Removed first, so a second resume does not start a second loop.
		removeCallbacks(refresh);
		// Run at once, so the button is right when the screen appears rather than a second later.
		refresh.run();
	}

	public void pause() {
		resumed = false;
		removeCallbacks(refresh);
	}

	@Override
	public void onClick(View v) {
		// Any view other than previous or next counts as play/pause.
		String command = v == previousButton ? "previous" : v == nextButton ? "next" : "togglepause";
		getContext().startService(new Intent(COMMAND + command).setPackage(getContext().getPackageName()));
		if (resumed) {
			// The queued check is moved to 250 ms after the click, so the new playing state shows
			// sooner.
			removeCallbacks(refresh);
			postDelayed(refresh, REFRESH / 4);
		}
	}
}
