/*
 * Stops the playback service only when it is idle: not playing, not paused by a transient focus
 * loss, not in use and with no track-finished message pending. The queue is saved before the
 * service stops.
 */
package com.telvitia.creativelocker.service;

import android.os.Handler;
import android.os.Message;

/**
 * Stop the service
 * 
 */
class StopServiceHandler extends Handler {
    final MediaPlaybackService service;

    StopServiceHandler(MediaPlaybackService service) {
        this.service = service;
    }

    public void handleMessage(Message message) {
        if ((service.isPlaying()) || (service.pausedByTransientFocusLoss) || (service.serviceInUse) || (service.playerHandler.hasMessages(1))) {
            return;
        }
        service.saveQueue(true);
        service.stopSelf(service.serviceStartId);
    }
}
