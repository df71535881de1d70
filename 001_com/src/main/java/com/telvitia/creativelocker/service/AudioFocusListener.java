/*
 * Pauses and resumes a MediaPlaybackService as audio focus is lost and regained. The service's
 * pausedByTransientFocusLoss flag records whether a pause came from a temporary loss, and only
 * that kind of pause is undone, with a fade-in, when focus comes back.
 */
package com.telvitia.creativelocker.service;

import android.media.AudioManager;
import android.util.Log;

/**
 * AudioFocus
 * 
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final MediaPlaybackService service;

    AudioFocusListener(MediaPlaybackService service) {
        this.service = service;
    }

    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
        // A loss that allows ducking (-3) is handled like a transient loss, so playback pauses
        // instead of getting quieter.
        case -3:
        case -2:
            Log.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
            if (service.isPlaying()) {
                service.pausedByTransientFocusLoss = true;
                service.pause();
            }
            break;
        case -1:
            Log.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_LOSS");
            if (service.isPlaying()) {
                // Cleared so the next focus gain does not restart playback after a permanent loss.
                service.pausedByTransientFocusLoss = false;
                service.pause();
            }
            break;
        case 1:
            Log.v("MediaPlaybackService", "AudioFocus: received AUDIOFOCUS_GAIN");
            if ((!service.isPlaying()) && (service.pausedByTransientFocusLoss) ) {
                service.pausedByTransientFocusLoss = false;
                service.startAndFadeIn();
            }
            break;
        default:
            Log.e("MediaPlaybackService", "Unknown audio focus change code");
        }
    }
}
