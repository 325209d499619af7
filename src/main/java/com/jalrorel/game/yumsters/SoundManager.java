package com.jalrorel.game.yumsters;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Vibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays the game's sounds by their index in the list of names. Sound i is the resource
 * names[i] + ".wav", copied once to the cache directory and played through a SoundPool; an empty
 * name, a missing file or a sound that fails to load plays nothing. A loop of -1 plays a theme
 * over and over; one theme plays at a time.
 */
public class SoundManager {
	private final String[] names;
	private final int[] soundIds;
	private final int[] priority;
	private final boolean lazy;
	SoundPool pool;
	private int musicStream;
	private final int[] effectStreams = new int[8];
	private int nextEffect;

	/**
	 * type is the SMTYPE setting (0: SoundPool, the only player); lazy loads each sound at its
	 * first play instead of now.
	 */
	public SoundManager(Main midlet, Object listener, String[] names, int type, boolean lazy) {
		this.names = names;
		this.lazy = lazy;
		soundIds = new int[names.length];
		priority = new int[names.length];
		pool = new SoundPool.Builder().setMaxStreams(effectStreams.length + 1)
				.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build();
		for (int i = 0; !lazy && i < names.length; i++) {
			load(i);
		}
	}

	private void load(int id) {
		if (soundIds[id] != 0 || names[id].length() == 0) {
			return;
		}
		soundIds[id] = -1;
		try {
			InputStream in = Main.getResourceAsStream(names[id] + ".wav");
			if (in == null) {
				return;
			}
			File f = new File(AppCtrl.context.getCacheDir(), "snd" + id + ".wav");
			OutputStream out = new FileOutputStream(f);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			soundIds[id] = pool.load(f.getPath(), 1);
		} catch (Exception e) {
		}
	}

	public static void vibrate(int ms) {
		try {
			Vibrator v = (Vibrator) AppCtrl.context.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null) {
				v.vibrate(ms);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The SMPRIOR setting: a comma list of sound ids that play with priority 1 (the others 0), so
	 * they keep their stream when too many sounds play.
	 */
	public void setPriority(String list) {
		if (list == null) {
			return;
		}
		String[] ids = StringManager.SplitValue(list, ',');
		for (int i = 0; i < ids.length; i++) {
			try {
				priority[Integer.parseInt(ids[i].trim())] = 1;
			} catch (Exception e) {
			}
		}
	}

	/** Plays sound id once (loop 0) or, with loop -1, as the theme in place of the last one. */
	public void play(int id, int loop) {
		if (pool == null || id < 0 || id >= names.length) {
			return;
		}
		if (lazy) {
			load(id);
		}
		if (soundIds[id] <= 0) {
			return;
		}
		if (loop == -1) {
			stop(true);
			musicStream = pool.play(soundIds[id], 1f, 1f, priority[id], -1, 1f);
		} else {
			int slot = nextEffect++ % effectStreams.length;
			pool.stop(effectStreams[slot]);
			effectStreams[slot] = pool.play(soundIds[id], 1f, 1f, priority[id], loop, 1f);
		}
	}

	/**
	 * Stops the theme (music true) or every sound, the theme too (false: the options switch sound
	 * or music off with it).
	 */
	public void stop(boolean music) {
		if (pool == null) {
			return;
		}
		pool.stop(musicStream);
		musicStream = 0;
		for (int i = 0; !music && i < effectStreams.length; i++) {
			pool.stop(effectStreams[i]);
			effectStreams[i] = 0;
		}
	}

	public void destroy() {
		if (pool != null) {
			pool.release();
			pool = null;
		}
	}
}
