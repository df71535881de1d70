/*
 * Carries out the playback service's queued work: message 4 fades the volume in and 1 handles a
 * finished track. Message 2 releases the wake lock that the completion listener takes before
 * sending 1 and then 2. Message 3 reopens playback after the error listener rebuilds the player.
 */
package com.telvitia.creativelocker.service;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the media playback
 * 
 */
class PlaybackHandler extends Handler {

    /**
     * Kept across messages so each fade step builds on the previous one; it is reset to 0 only
     * when a fade begins with playback stopped.
     */
    private float mFadeVolume = 1;
    final MediaPlaybackService service;

    PlaybackHandler(MediaPlaybackService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        PluginServiceManager.log("mMediaplayerHandler.handleMessage " + message.what);
        switch (message.what) {
        case 4:
            // Fade the volume in, starting playback first if needed
            if (!service.isPlaying()) {
                mFadeVolume = 0.0F;
                service.player.setVolume(mFadeVolume);
                service.play();
                service.playerHandler.sendEmptyMessageDelayed(4, 10L);
            } else {
                // Steps of 0.01 every 10 ms reach full volume in about 100 steps, roughly one
                // second. The clamp to exactly 1.0 absorbs float rounding and ends the
                // rescheduling.
                mFadeVolume += 0.01F;
                if (mFadeVolume < 1.0F) {
                    service.playerHandler.sendEmptyMessageDelayed(4, 10L);
                } else {
                    mFadeVolume = 1.0F;
                }
                service.player.setVolume(mFadeVolume);
            }
            break;
        case 1:
            // The current track has finished
            if (service.repeatMode == 1) {
                service.seek(0);
                service.play();
            } else {
                if (!service.oneShot) {
                    service.next(false);
                } else {
                    service.notifyChange("com.telvitia.creativelocker.music.playbackcomplete");
                    service.supposedToBePlaying = false;
                }
            }
            break;
        case 2:
            service.wakeLock.release();
            break;
        case 3:
            if (service.supposedToBePlaying) {
                service.next(true);
            } else {
                service.openCurrent();
            }
            break;
        default:
            return;
        }
    }
}
