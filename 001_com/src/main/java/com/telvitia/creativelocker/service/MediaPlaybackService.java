/*
 * Runs music playback as a service that is both started and bound. Commands arrive through
 * onStartCommand or a registered broadcast receiver, and both hand the intent to the same
 * PlaybackCommandReceiver. play, pause, next and previous move playPos over the queue and open
 * files through MultiPlayer. notifyChange broadcasts each change and saves the state. gotoIdle
 * rearms a delayed message on stopHandler whenever the service may be idle, and a start, a bind or
 * playback clears it.
 */
package com.telvitia.creativelocker.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lock screen's music player: plays the audio files of the public Music folder one after the
 * other with a MediaPlayer. The music box sends it its commands (next, previous, togglepause,
 * pause) as the intent that starts it or by broadcast while it runs. The queue, the position in
 * it and the repeat mode are kept in preferences across starts. Idle (nothing playing, nothing
 * bound) for a minute, it stops itself.
 */
public class MediaPlaybackService extends Service {

	static final String TAG = "MediaPlaybackService";
	static final String COMMAND = "com.telvitia.creativelocker.music.musicservicecommand.";
	static final String PLAYSTATE_CHANGED = "com.telvitia.creativelocker.music.playstatechanged";
	static final String META_CHANGED = "com.telvitia.creativelocker.music.metachanged";
	static final String QUEUE_CHANGED = "com.telvitia.creativelocker.music.queuechanged";
	private static final int IDLE_DELAY = 60000;

	/** Whether a transient loss of audio focus paused playback, so a gain resumes it. */
	boolean pausedByTransientFocusLoss;
	/** Whether a screen is bound to the service. */
	boolean serviceInUse;
	/**
	 * This flag is what isPlaying returns and what the broadcasts carry; the MediaPlayer itself is
	 * never asked.
	 */
	boolean supposedToBePlaying;
	/** Only one file to play: at its end playback stops instead of going on. */
	boolean oneShot;
	/** 0 none, 1 the current file again, 2 the whole queue again. */
	int repeatMode;
	/**
	 * The id of the latest start request; it stays -1 until the first start.
	 */
	int serviceStartId = -1;
	PowerManager.WakeLock wakeLock;
	MultiPlayer player;
	Handler playerHandler;

	private final List<String> queue = new ArrayList<String>();
	private int playPos;
	private AudioManager audioManager;
	private AudioFocusListener focusListener;
	private PlaybackCommandReceiver commandReceiver;
	private StopServiceHandler stopHandler;
	private SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences("Music", Context.MODE_PRIVATE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		focusListener = new AudioFocusListener(this);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		// Not reference counted, so one release frees it however many times it was acquired.
		wakeLock.setReferenceCounted(false);
		// Must be set before MultiPlayer is built, because MultiPlayer copies playerHandler in its
		// constructor.
		playerHandler = new PlaybackHandler(this);
		player = new MultiPlayer(this);
		stopHandler = new StopServiceHandler(this);
		// Queue, position and repeat mode are loaded before the receiver is registered, so the
		// first command finds them.
		reloadQueue();

		commandReceiver = new PlaybackCommandReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(COMMAND + "next");
		filter.addAction(COMMAND + "previous");
		filter.addAction(COMMAND + "togglepause");
		filter.addAction(COMMAND + "pause");
		registerReceiver(commandReceiver, filter);
		// Armed right away, so a service that is created but never bound or given a command still
		// gets its idle message after IDLE_DELAY.
		gotoIdle();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		serviceStartId = startId;
		// A start cancels the pending idle message; the command then runs, and gotoIdle arms a
		// fresh full delay whatever the command did.
		stopHandler.removeCallbacksAndMessages(null);
		if (intent != null) {
			// The starting intent is handled exactly like a broadcast command. A sticky restart
			// delivers a null intent, which carries no command.
			commandReceiver.onReceive(this, intent);
		}
		gotoIdle();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		stopHandler.removeCallbacksAndMessages(null);
		serviceInUse = true;
		// A plain Binder gives clients no interface; binding only marks the service as in use and
		// cancels the idle message.
		return new Binder();
	}

	@Override
	public void onRebind(Intent intent) {
		stopHandler.removeCallbacksAndMessages(null);
		serviceInUse = true;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		serviceInUse = false;
		// onUnbind runs once all clients have left, and the whole queue is saved then.
		saveQueue(true);
		gotoIdle();
		// Returning true makes a later bind go through onRebind, which also cancels the idle
		// message.
		return true;
	}

	@Override
	public void onDestroy() {
		supposedToBePlaying = false;
		player.release();
		audioManager.abandonAudioFocus(focusListener);
		playerHandler.removeCallbacksAndMessages(null);
		stopHandler.removeCallbacksAndMessages(null);
		unregisterReceiver(commandReceiver);
		wakeLock.release();
		super.onDestroy();
	}

	/** The queue saved last, or else the Music folder's audio files. */
	private void reloadQueue() {
		String saved = preferences.getString("queue", "");
		if (saved.length() > 0) {
			// The saved queue holds one path per line, as saveQueue joins it.
			queue.addAll(Arrays.asList(saved.split("\n")));
		} else {
			File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
			if (files != null) {
				// Sorting Files orders them by path, so the folder plays in name order; only files
				// directly in the folder are added.
				Arrays.sort(files);
				for (File file : files) {
					if (file.isFile()) {
						queue.add(file.getPath());
					}
				}
			}
		}
		playPos = preferences.getInt("curpos", 0);
		// A saved position outside the queue is reset to 0, e.g. 5 with three files; an empty
		// queue also gives 0.
		if (playPos < 0 || playPos >= queue.size()) {
			playPos = 0;
		}
		repeatMode = preferences.getInt("repeatmode", 0);
		// oneShot is set only when the queue holds exactly one file; an empty queue leaves it
		// false.
		oneShot = queue.size() == 1;
	}

	/** The position, seek point and repeat mode; with full, the queue too. */
	void saveQueue(boolean full) {
		SharedPreferences.Editor editor = preferences.edit();
		if (full) {
			editor.putString("queue", TextUtils.join("\n", queue));
		}
		editor.putInt("curpos", playPos);
		// The seek point is written only while a file is open; otherwise the value saved earlier
		// stays.
		if (player.isInitialized()) {
			editor.putLong("seekpos", player.position());
		}
		editor.putInt("repeatmode", repeatMode);
		// commit writes synchronously, so the state is on disk when saveQueue returns.
		editor.commit();
	}

	/** Opens the file at the current position in a fresh player state, without starting it. */
	void openCurrent() {
		// Resetting first drops any previous file, so initialized is false whenever the new file
		// fails to open or the queue is empty.
		player.stop();
		if (queue.isEmpty()) {
			return;
		}
		String path = queue.get(playPos);
		// setDataSource prepares synchronously, so a true result means the file is ready to start.
		if (player.setDataSource(path)) {
			notifyChange(META_CHANGED);
		} else {
			Log.w(TAG, "Can't open " + path);
		}
	}

	void play() {
		// A player with no open file first opens the current one. If that also fails, for example
		// because the queue is empty or the file is unreadable, nothing starts and no state
		// changes.
		if (!player.isInitialized()) {
			openCurrent();
			if (!player.isInitialized()) {
				return;
			}
		}
		// Focus is requested before each start with focusListener, which onDestroy abandons.
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		player.start();
		stopHandler.removeCallbacksAndMessages(null);
		// PLAYSTATE_CHANGED is sent only when the state goes from not playing to playing, not on
		// every start.
		if (!supposedToBePlaying) {
			supposedToBePlaying = true;
			notifyChange(PLAYSTATE_CHANGED);
		}
	}

	void pause() {
		// Does nothing when not playing, so a repeated pause sends no broadcast.
		if (isPlaying()) {
			player.pause();
			supposedToBePlaying = false;
			gotoIdle();
			notifyChange(PLAYSTATE_CHANGED);
		}
	}

	/** Starts at volume 0 and fades in over about a second. */
	void startAndFadeIn() {
		// Only posts message 4 to playerHandler after 10 ms; the fade itself happens in that
		// handler.
		playerHandler.sendEmptyMessageDelayed(4, 10);
	}

	/**
	 * The next file. Past the last one playback goes round to the first when forced (the user asked
	 * for it) or when the whole queue repeats; otherwise it stops.
	 */
	void next(boolean force) {
		if (queue.isEmpty()) {
			return;
		}
		// At the last position, e.g. playPos 4 of five files, repeat mode 2 or force wraps back to
		// 0. Otherwise playback stops, the new state is broadcast and the idle delay starts.
		if (playPos >= queue.size() - 1) {
			if (repeatMode != 2 && !force) {
				supposedToBePlaying = false;
				gotoIdle();
				notifyChange(PLAYSTATE_CHANGED);
				return;
			}
			playPos = 0;
		} else {
			playPos++;
		}
		openCurrent();
		play();
	}

	/** The file before, going round to the last from the first. */
	void previous() {
		if (queue.isEmpty()) {
			return;
		}
		// From 0 in a queue of five this goes to 4.
		playPos = playPos > 0 ? playPos - 1 : queue.size() - 1;
		openCurrent();
		play();
	}

	void seek(long position) {
		if (player.isInitialized()) {
			// Clamps to the file's length: -100 becomes 0, and a point past the end becomes the
			// duration.
			player.seek(Math.max(0, Math.min(position, player.duration())));
		}
	}

	boolean isPlaying() {
		return supposedToBePlaying;
	}

	/** Tells listeners (e.g. the music box) what changed, with the state and file now; saves the state. */
	void notifyChange(String what) {
		Intent intent = new Intent(what);
		intent.putExtra("playing", isPlaying());
		// The path is null when the queue is empty.
		intent.putExtra("path", queue.isEmpty() ? null : queue.get(playPos));
		sendBroadcast(intent);
		// Only QUEUE_CHANGED writes the whole queue; other changes save the position, seek point
		// and mode.
		saveQueue(QUEUE_CHANGED.equals(what));
	}

	private void gotoIdle() {
		// Removing first keeps a single idle message pending, and each call restarts the full
		// minute.
		stopHandler.removeCallbacksAndMessages(null);
		stopHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
	}

	/** A MediaPlayer with the service's listeners and whether it holds an opened file. */
	static class MultiPlayer {
		final MediaPlaybackService service;
		final Handler handler;
		/**
		 * One MediaPlayer serves the service's whole life: stop resets it, and release frees it
		 * for good.
		 */
		MediaPlayer mediaPlayer = new MediaPlayer();
		boolean initialized;

		MultiPlayer(MediaPlaybackService service) {
			this.service = service;
			// Reads service.playerHandler at construction, so the service must have set it before
			// this runs.
			this.handler = service.playerHandler;
			// The player holds its own partial wake lock while playing, so playback goes on with
			// the screen off.
			mediaPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
		}

		/** Opens the file, prepared and ready to start; false when it can't be read. */
		boolean setDataSource(String path) {
			try {
				mediaPlayer.reset();
				// The prepared listener is set before prepare; the completion and error listeners
				// are added only after the file has opened.
				mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
				mediaPlayer.setDataSource(path);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// An unreadable path or unsupported content leaves the player with no open file
				// and returns false.
				initialized = false;
				return false;
			} catch (IllegalArgumentException e) {
				initialized = false;
				return false;
			}
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
			mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
			initialized = true;
			return true;
		}

		boolean isInitialized() {
			return initialized;
		}

		void start() {
			mediaPlayer.start();
		}

		void stop() {
			mediaPlayer.reset();
			initialized = false;
		}

		void release() {
			stop();
			mediaPlayer.release();
		}

		void pause() {
			mediaPlayer.pause();
		}

		long duration() {
			return mediaPlayer.getDuration();
		}

		long position() {
			return mediaPlayer.getCurrentPosition();
		}

		void seek(long whereto) {
			// The cast to int limits the seek point to about 24.8 days in milliseconds.
			mediaPlayer.seekTo((int) whereto);
		}

		void setVolume(float vol) {
			mediaPlayer.setVolume(vol, vol);
		}
	}
}
