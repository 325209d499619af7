package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * A pack of images (.pak): a short count, then per image its name (UTF), an int length and that
 * many bytes of PNG. A missing or broken pack holds the images read before the fault.
 */
public class ImagePack {
	/** Colour keys (0xRRGGBB) that changeImageColor replaces with a palette colour. */
	private static final int KEY = 0xFF00FF, KEY_DARK = 0x800080;

	/**
	 * Four entries per palette colour p at p*4: key, its colour, dark key, its colour. Colours 0..6
	 * keep the keys; 7..12 are red, green, blue, yellow, purple and orange.
	 */
	public static int[] trueColor = {
		KEY, KEY, KEY_DARK, KEY_DARK, KEY, KEY, KEY_DARK, KEY_DARK, KEY, KEY, KEY_DARK, KEY_DARK,
		KEY, KEY, KEY_DARK, KEY_DARK, KEY, KEY, KEY_DARK, KEY_DARK, KEY, KEY, KEY_DARK, KEY_DARK,
		KEY, KEY, KEY_DARK, KEY_DARK,
		KEY, 0xE03030, KEY_DARK, 0x701818, KEY, 0x30B030, KEY_DARK, 0x185818,
		KEY, 0x3060E0, KEY_DARK, 0x183070, KEY, 0xE8D020, KEY_DARK, 0x746810,
		KEY, 0xA040C0, KEY_DARK, 0x502060, KEY, 0xF08020, KEY_DARK, 0x784010,
	};

	/** Palette of the package (Animation.init sets it before getFrames); null for none. */
	public byte[] cureColorArr;

	private final Vector<String> names = new Vector<String>();
	private final Vector<Image> images = new Vector<Image>();

	public ImagePack(InputStream in) {
		try {
			DataInputStream dis = new DataInputStream(in);
			int count = dis.readShort();
			for (int i = 0; i < count; i++) {
				String name = dis.readUTF();
				byte[] png = new byte[dis.readInt()];
				dis.readFully(png);
				names.addElement(name);
				images.addElement(Image.createImage(png, 0, png.length));
			}
			dis.close();
		} catch (Exception e) {
		}
	}

	/** The image of that name, or null. */
	public Image getImage(String name) {
		int i = names.indexOf(name);
		return i < 0 ? null : images.elementAt(i);
	}

	/** A copy of the named image with its alpha scaled by alpha / 255 (alpha read unsigned). */
	public Image getImageAlpha(String name, byte alpha) {
		Image img = getImage(name);
		if (img == null) {
			return null;
		}
		int w = img.getWidth(), h = img.getHeight();
		int[] argb = new int[w * h];
		img.getRGB(argb, 0, w, 0, 0, w, h);
		for (int i = 0; i < argb.length; i++) {
			int a = ((argb[i] >>> 24) * (alpha & 0xFF)) / 255;
			argb[i] = (a << 24) | (argb[i] & 0xFFFFFF);
		}
		return Image.createRGBImage(argb, w, h, true);
	}

	/**
	 * The named image: recolored by the first palette colour if asked, and as a mutable copy if
	 * asked.
	 */
	public Image getImage(String name, boolean colored, boolean mutable) {
		Image img = getImage(name);
		if (img != null && colored && cureColorArr != null) {
			img = recolor(img, cureColorArr[0]);
		}
		if (img != null && mutable && !img.bitmap.isMutable()) {
			img = new Image(img.bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true));
		}
		return img;
	}

	/**
	 * Every image whose name starts with prefix, in pack order. With a palette each image comes
	 * as one recolored copy per palette colour (image i, colour c at i * palette length + c). The
	 * flag tells that no rotated copies will be made; the images are kept either way.
	 */
	public Image[] getFrames(String prefix, boolean noRotations) {
		Vector<Image> out = new Vector<Image>();
		for (int i = 0; i < images.size(); i++) {
			if (!names.elementAt(i).startsWith(prefix)) {
				continue;
			}
			if (cureColorArr == null) {
				out.addElement(images.elementAt(i));
			} else {
				for (int c = 0; c < cureColorArr.length; c++) {
					out.addElement(recolor(images.elementAt(i), cureColorArr[c]));
				}
			}
		}
		Image[] ret = new Image[out.size()];
		out.copyInto(ret);
		return ret;
	}

	private static Image recolor(Image img, byte color) {
		int p = color * 4;
		return ImageProcessor.changeImageColor(img, trueColor[p], trueColor[p + 1], trueColor[p + 2], trueColor[p + 3], true);
	}
}
