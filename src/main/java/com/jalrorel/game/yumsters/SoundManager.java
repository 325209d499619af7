package com.jalrorel.game.yumsters;

/**
 * Plays the game's sounds by their index in the list of names.
 */
public class SoundManager {
	public SoundManager(Main midlet, Object listener, String[] names, int type, boolean preload) {
	}

	public static void vibrate(int ms) {
	}

	public void setPriority(String priority) {
	}

	public void play(int id, int loop) {
	}

	public void stop(boolean music) {
	}

	public void destroy() {
	}
}
