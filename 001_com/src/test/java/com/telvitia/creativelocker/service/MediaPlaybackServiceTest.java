/*
 * Exercises the music service's playback rules under Robolectric. setUp puts two empty mp3 files
 * in the public music folder, registers each with ShadowMediaPlayer as a 60-second clip, and adds
 * the shadow of every MediaPlayer the service creates to players. start launches the service with
 * one command intent, player returns the newest shadow, and lastPlayingState reads the playing
 * extra of the latest play-state broadcast. Tests then trigger song completion, audio-focus
 * changes and command broadcasts, and check the data source, player state, volume and whether the
 * service stopped itself.
 */
package com.telvitia.creativelocker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The music box's player: the rules behind play, pause, next and previous. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackServiceTest {

    /**
     * A command is this prefix plus a name such as "togglepause", "next", "previous" or "pause";
     * it serves as the start intent's action and as the action of broadcasts to the running
     * service.
     */
    private static final String COMMAND = "com.telvitia.creativelocker.music.musicservicecommand.";

    private Application app;
    private File[] songs;
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted so the public music directory is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        songs = new File[] {new File(music, "1.mp3"), new File(music, "2.mp3")};
        for (File song : songs) {
            // Zero-length files: ShadowMediaPlayer plays from the registered media info instead of
            // decoding them.
            new FileOutputStream(song).close();
            // MediaInfo(60000, 0) gives a duration of 60000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Every player created from now on is added, so after the service makes a new one,
        // player() returns the new one.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    /** The service started by a command, as the music box starts it. */
    private ServiceController<MediaPlaybackService> start(String command) {
        Intent intent = new Intent(COMMAND + command).setPackage(app.getPackageName());
        ServiceController<MediaPlaybackService> controller = Robolectric.buildService(MediaPlaybackService.class, intent)
                .create().startCommand(0, 1);
        // Idling runs the work the service posted to the main looper before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private ShadowMediaPlayer player() {
        // Newest created player; it throws if the service has created none yet.
        return players.get(players.size() - 1);
    }

    /**
     * Scans all broadcasts and keeps the last play-state one, so the value is the current state;
     * with no such broadcast it returns false.
     */
    private boolean lastPlayingState() {
        boolean playing = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.telvitia.creativelocker.music.playstatechanged".equals(sent.getAction())) {
                playing = sent.getBooleanExtra("playing", false);
            }
        }
        return playing;
    }

    @Test
    public void aSongsEndPlaysTheNextAndTheLastOneStopsPlayback() {
        start("togglepause");
        // Toggling from a fresh start begins with the first song.
        assertEquals(DataSource.toDataSource(songs[0].getPath()), player().getDataSource());
        assertTrue(lastPlayingState());

        player().invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        // On completion the second song is loaded and already started.
        assertEquals(DataSource.toDataSource(songs[1].getPath()), player().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        player().invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        // The end of the last song stops playback instead of going round to the first.
        assertFalse(lastPlayingState());
        // previous goes back round from the first to the last
        app.sendBroadcast(new Intent(COMMAND + "previous"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(songs[0].getPath()), player().getDataSource());
        app.sendBroadcast(new Intent(COMMAND + "previous"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two "previous" commands step from the last song to the first and then round again to the
        // last.
        assertEquals(DataSource.toDataSource(songs[1].getPath()), player().getDataSource());
    }

    @Test
    public void aShortFocusLossPausesUntilTheFocusComesBackButALongOneForGood() {
        start("togglepause");
        // the system calls the listener the app gave AudioManager; Robolectric's sends no focus changes itself
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;

        // A transient loss pauses playback at once.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
        // On regaining focus, playback restarts at reduced volume; after 2 more seconds it is back
        // at full volume 1 within 0.001.
        assertTrue("it fades in", player().getLeftVolume() < 1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, player().getLeftVolume(), 0.001f);

        // After a permanent loss, a later gain does not restart playback.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
    }

    @Test
    public void pausedAndUnboundTheServiceStopsItselfAndTheNextStartGoesOnWhereItWas() {
        // With "next" as the first command, playback starts on the second song.
        ServiceController<MediaPlaybackService> first = start("next");
        assertEquals(DataSource.toDataSource(songs[1].getPath()), player().getDataSource());
        app.sendBroadcast(new Intent(COMMAND + "pause"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(shadowOf(first.get()).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Not stopped at 30 seconds after pausing but stopped by 61, so the idle timeout lies
        // between those two.
        assertTrue(shadowOf(first.get()).isStoppedBySelf());
        first.destroy();

        // A new instance started with togglepause resumes the second song, so the current position
        // in the list outlives the stopped service.
        start("togglepause");
        assertEquals(DataSource.toDataSource(songs[1].getPath()), player().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }
}
