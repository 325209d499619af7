package com.jalrorel.game.yumsters;

import java.io.InputStream;

/**
 * A pack of images (.pak).
 */
public class ImagePack {
	public static int[] trueColor = new int[0];
	public byte[] cureColorArr;

	public ImagePack(InputStream in) {
	}

	public Image getImage(String name) {
		return null;
	}

	public Image getImageAlpha(String name, byte alpha) {
		return null;
	}

	public Image getImage(String name, boolean a, boolean b) {
		return null;
	}

	public Image[] getFrames(String prefix, boolean noRotations) {
		return new Image[0];
	}
}
