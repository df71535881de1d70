package com.telvitia.creativelocker.service;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * The OnErrorListener listener to the MediaPlayer. 
 * Recreates the player when the media server died.
 * 
 */
class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final MediaPlaybackService.MultiPlayer multiPlayer;

	PlaybackErrorListener(MediaPlaybackService.MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

	/**
	 * Returning false lets MediaPlayer go on to call its completion listener for an error this
	 * does not handle.
	 */
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		boolean handled = true;
		switch (what) {
		case 100: // Media Server Died
		  // The dead player is released and replaced, and stays marked uninitialized until a track
		  // is reopened.
		  this.multiPlayer.initialized = false;
		  this.multiPlayer.mediaPlayer.release();
		  this.multiPlayer.mediaPlayer = new MediaPlayer();
		  this.multiPlayer.mediaPlayer.setWakeMode(multiPlayer.service, 1);
		  // After 2 seconds, message 3 has the playback handler move on or reopen the current
		  // track with the new player.
		  this.multiPlayer.handler.sendMessageDelayed(this.multiPlayer.handler.obtainMessage(3), 2000L);
		  break;
		default:
		  // Unknown error: log it and report it as not handled
		  Log.d("MultiPlayer", "Error: " + what + "," + extra);
		  handled = false;
			break;
		}
		return handled;
	}
}
