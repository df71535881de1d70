package com.telvitia.creativelocker.service;

import android.media.MediaPlayer;

/**
 * The OnPreparedListener listener to the MediaPlayer. Announces that
 * the asynchronous open has completed.
 * 
 */
class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
	final MediaPlaybackService.MultiPlayer multiPlayer;

	PlaybackPreparedListener(
	    MediaPlaybackService.MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

  /**
   * Broadcasts that the asynchronous open has completed, so the service's listeners can react to
   * the prepared player.
   */
  public void onPrepared(MediaPlayer mediaPlayer) {
    this.multiPlayer.service.notifyChange("com.telvitia.creativelocker.music.asyncopencomplete");
  }
}
