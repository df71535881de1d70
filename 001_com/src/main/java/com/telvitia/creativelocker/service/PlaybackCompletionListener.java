package com.telvitia.creativelocker.service;

import android.media.MediaPlayer;

/**
 * The OnCompletionListener listener to the MediaPlayer. Holds a wake lock
 * and notifies the player's handler.
 * 
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final MediaPlaybackService.MultiPlayer multiPlayer;

	PlaybackCompletionListener(MediaPlaybackService.MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

  public void onCompletion(MediaPlayer mediaPlayer) {
	  // The 30-second wake lock keeps the device awake until the handler processes completion.
	  // Message 2, queued after 1, releases it.
	  multiPlayer.service.wakeLock.acquire(30000L);
	  multiPlayer.handler.sendEmptyMessage(1);
	  multiPlayer.handler.sendEmptyMessage(2);
  }
}
