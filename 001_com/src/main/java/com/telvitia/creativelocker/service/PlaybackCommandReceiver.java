/*
 * Turns broadcast playback commands into calls on a MediaPlaybackService. It accepts either a
 * "command" string extra or a full action name. Each branch tests the extra first, and unknown or
 * missing commands are ignored.
 */
package com.telvitia.creativelocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the playback commands sent by broadcast
 * 
 */
class PlaybackCommandReceiver extends BroadcastReceiver {
    final MediaPlaybackService service;

    PlaybackCommandReceiver(MediaPlaybackService service) {
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String command = intent.getStringExtra("command");
        PluginServiceManager.log("mIntentReceiver.onReceive " + action + " / " + command);
        // Both tests call equals on the constant, so a null extra or a null action simply fails to
        // match.
        if (("next".equals(command)) || ("com.telvitia.creativelocker.music.musicservicecommand.next".equals(action))) {
            service.next(true);
        }else if (("previous".equals(command))
                || ("com.telvitia.creativelocker.music.musicservicecommand.previous".equals(action))) {
            service.previous();
        } else if (("togglepause".equals(command))
                || ("com.telvitia.creativelocker.music.musicservicecommand.togglepause".equals(action))) {
            if (service.isPlaying()) {
                service.pause();
                // Clearing the flag after a user pause keeps a later audio-focus gain from
                // resuming playback on its own.
                service.pausedByTransientFocusLoss = false;
            } else {
                service.play();
            }
        } else if (("pause".equals(command)) || ("com.telvitia.creativelocker.music.musicservicecommand.pause".equals(action))) {
            service.pause();
            service.pausedByTransientFocusLoss = false;
        } else if ("stop".equals(command)) {
            service.pause();
            service.pausedByTransientFocusLoss = false;
            service.seek(0);
        }
    }
}
