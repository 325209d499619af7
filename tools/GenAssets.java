/*
 * Generates placeholder assets into a directory: main draws sprites with java.awt, writes fonts
 * through bitmapFont and synthesises tones in sounds. Each animation package is a Pkg: spr appends
 * an image and returns its index, anim and still record frames that refer to those indices, and
 * write fills empty slots before emitting the .dat layout and, through pak, the image pack. Every
 * writer resolves its path against the static out, so main must set it before any package, font or
 * sound is written.
 */
import java.awt.*;
import java.awt.geom.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Makes the placeholder art, fonts and sounds of src/main/resources (headless java.awt):
 *   java tools/GenAssets.java src/main/resources
 * Animation package N: animsN.dat (layout read by Animation.init) and animsN.pak (ImagePack: short
 * count, then per image UTF name, int length, PNG bytes). Font F: F0.dat (PackFont.initFont: byte
 * count, per glyph char + x, y, advance bytes, then byte height) and F0.pak (glyph i named "i").
 * Sounds: sound/NAME.wav (PCM 16 bit mono 8 kHz).
 */
public class GenAssets {
	/**
	 * Output directory; set by main before anything is written, and every file path is built from
	 * it.
	 */
	static File out;
	/**
	 * Joined to the file name by plain concatenation in font(), so the trailing slash is required.
	 */
	static final String FONTS = "/usr/share/fonts/truetype/dejavu/";
	/**
	 * Six RGB colours without alpha; callers index them modulo 6.
	 */
	static final int[] COLORS = { 0xE03030, 0x30B030, 0x3060E0, 0xE8D020, 0xA040C0, 0xF08020 };

	/** One animation package: sprites and animations (frames of packed layers). */
	static class Pkg {
		/**
		 * A sprite's position in this list is the sprite number packed into layers and the image's
		 * name in the pak.
		 */
		List<BufferedImage> spr = new ArrayList<>();
		/**
		 * Indexed by animation number; null marks a slot not yet set, which write later fills.
		 */
		List<List<long[]>> anims = new ArrayList<>();
		/**
		 * Parallel to anims: one delay per frame of the same animation.
		 */
		List<int[]> delays = new ArrayList<>();

		/**
		 * Always appends, so passing the same image twice gives two sprites; callers share a
		 * sprite by reusing the returned index.
		 */
		int spr(BufferedImage i) {
			spr.add(i);
			return spr.size() - 1;
		}

		/** Sets animation idx; frames[f] = {delay, dx, dy, sprite, dx, dy, sprite, ...}. */
		void anim(int idx, int[]... frames) {
			// Pads both lists with nulls so that set(idx) works when animations are defined out of
			// order.
			while (anims.size() <= idx) {
				anims.add(null);
				delays.add(null);
			}
			List<long[]> fl = new ArrayList<>();
			int[] d = new int[frames.length];
			for (int f = 0; f < frames.length; f++) {
				d[f] = frames[f][0];
				// Integer division ignores trailing values: a frame of length 4 has one layer,
				// length 10 has three.
				long[] layers = new long[(frames[f].length - 1) / 3];
				for (int l = 0; l < layers.length; l++) {
					int dx = frames[f][1 + l * 3], dy = frames[f][2 + l * 3], s = frames[f][3 + l * 3];
					// dx+8000 goes in bits 0-13 and dy+8000 in bits 14-27, so offsets from -8000
					// to 8383 survive the 14-bit mask; the sprite starts at bit 28 and the
					// constant 63 fills the top six bits. Example dx=-90 stores 7910.
					layers[l] = ((dx + 8000) & 0x3FFFL) | (((dy + 8000) & 0x3FFFL) << 14) | ((long) s << 28) | (63L << 58);
				}
				fl.add(layers);
			}
			anims.set(idx, fl);
			delays.set(idx, d);
		}

		/** A one-frame animation of one image at offset 0,0 (drawn by its anchor). */
		void still(int idx, BufferedImage i) {
			anim(idx, new int[] { 1, 0, 0, spr(i) });
		}

		void write(int n, int packages) throws IOException {
			// One shared 2x2 transparent sprite is created only if some slot is empty, and every
			// gap then reuses it.
			int empty = -1;
			for (int i = 0; i < anims.size(); i++) {
				if (anims.get(i) == null) {
					if (empty < 0) {
						empty = spr(img(2, 2));
					}
					anim(i, new int[] { 1, 0, 0, empty });
				}
			}
			DataOutputStream d = new DataOutputStream(new FileOutputStream(new File(out, "anims" + n + ".dat")));
			// Only package 0 passes a nonzero value (23), so only its file starts with this byte.
			if (packages > 0) {
				d.writeByte(packages);
			}
			d.writeShort(0);
			d.writeShort(0);
			// writeByte keeps only the low 8 bits, so animation, frame and layer counts and delays
			// must each fit in a byte.
			d.writeByte(anims.size());
			for (int i = 0; i < anims.size(); i++) {
				d.writeByte(anims.get(i).size());
				for (int f = 0; f < anims.get(i).size(); f++) {
					long[] layers = anims.get(i).get(f);
					d.writeByte(delays.get(i)[f]);
					d.writeByte(layers.length);
					for (long l : layers) {
						d.writeLong(l);
					}
				}
			}
			d.close();
			// With null names the pak names each sprite by its index, matching the sprite numbers
			// in the layers.
			pak(new File(out, "anims" + n + ".pak"), spr, null);
		}
	}

	/**
	 * Per image, the name and then the PNG length precede the bytes, so a reader can read or skip
	 * each entry without decoding it.
	 */
	static void pak(File f, List<BufferedImage> imgs, List<String> names) throws IOException {
		DataOutputStream d = new DataOutputStream(new FileOutputStream(f));
		d.writeShort(imgs.size());
		for (int i = 0; i < imgs.size(); i++) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(imgs.get(i), "png", png);
			d.writeUTF(names == null ? "" + i : names.get(i));
			d.writeInt(png.size());
			png.writeTo(d);
		}
		d.close();
	}

	static BufferedImage img(int w, int h) {
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	static Graphics2D g(BufferedImage i) {
		Graphics2D g = i.createGraphics();
		// Antialiasing gives shape and text edges partial alpha instead of hard pixels.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return g;
	}

	static Font font(String file, float size) throws Exception {
		// createFont throws if the file is missing, and main passes that exception on, stopping
		// generation.
		return Font.createFont(Font.TRUETYPE_FONT, new File(FONTS + file)).deriveFont(size);
	}

	/** Text centred on cx, cy in colour c with a black outline of o pixels. */
	static void label(Graphics2D g, String s, Font f, int c, int cx, int cy, int o) {
		g.setFont(f);
		FontMetrics m = g.getFontMetrics();
		// The baseline is lowered by half of ascent minus descent so the glyphs sit centred on cy;
		// ascent 50, descent 12, cy 45 gives y 64.
		int x = cx - m.stringWidth(s) / 2, y = cy + (m.getAscent() - m.getDescent()) / 2;
		g.setColor(Color.BLACK);
		// The outline is the text drawn in black at every offset of a (2o+1) square: o=3 gives 49
		// draws before the coloured copy on top.
		for (int dx = -o; dx <= o; dx++) {
			for (int dy = -o; dy <= o; dy++) {
				g.drawString(s, x + dx, y + dy);
			}
		}
		g.setColor(new Color(c));
		g.drawString(s, x, y);
	}

	/** A rounded panel of fill colour with a border line. */
	static BufferedImage panel(int w, int h, int r, int fill, int border, int bw) {
		BufferedImage i = img(w, h);
		Graphics2D g = g(i);
		g.setColor(new Color(border));
		// The full shape is filled in the border colour, then the fill is drawn inset by bw,
		// leaving a ring bw wide; the inner arc shrinks by bw so the corners stay concentric.
		g.fill(new RoundRectangle2D.Float(0, 0, w, h, r * 2, r * 2));
		g.setColor(new Color(fill));
		g.fill(new RoundRectangle2D.Float(bw, bw, w - 2 * bw, h - 2 * bw, (r - bw) * 2, (r - bw) * 2));
		return i;
	}

	static BufferedImage shape(int w, int h, boolean round, int fill, String word, Font f) {
		// Round shapes start blank and get two ovals below; square ones are a panel whose corner
		// radius is a quarter of the shorter side.
		BufferedImage i = round ? img(w, h) : panel(w, h, Math.min(w, h) / 4, fill, darker(fill), 3);
		Graphics2D g = g(i);
		if (round) {
			g.setColor(new Color(darker(fill)));
			g.fillOval(0, 0, w, h);
			g.setColor(new Color(fill));
			g.fillOval(3, 3, w - 6, h - 6);
		}
		if (word != null) {
			label(g, word, f, 0xFFFFFF, w / 2, h / 2, 2);
		}
		return i;
	}

	static int darker(int c) {
		// Halves each 8-bit channel, the 0x7F mask keeping bits from spilling into the next
		// channel: 0xE03030 becomes 0x701818. Alpha is dropped.
		return ((c >> 17 & 0x7F) << 16) | ((c >> 9 & 0x7F) << 8) | (c >> 1 & 0x7F);
	}

	/** Frame set base..base+8 of square tiles t cut from one panel (see GameDialog.drawBack). */
	static void frameSet(Pkg p, int base, int t, int fill, int border) {
		// Cutting one 3t panel into a 3x3 grid keeps the border continuous across pieces; radius
		// is capped at 24 and border width at 4 (t=12 gives 3).
		BufferedImage all = panel(3 * t, 3 * t, Math.min(t, 24), fill, border, Math.min(4, t / 4));
		// Maps k to {column, row}: 0 top-left, 1 top-right, 2 bottom-right, 3 left edge, 4 right
		// edge, 5 top edge, 6 bottom edge, 7 centre, 8 bottom-left.
		int[][] cell = { { 0, 0 }, { 2, 0 }, { 2, 2 }, { 0, 1 }, { 2, 1 }, { 1, 0 }, { 1, 2 }, { 1, 1 }, { 0, 2 } };
		for (int k = 0; k < 9; k++) {
			p.still(base + k, all.getSubimage(cell[k][0] * t, cell[k][1] * t, t, t));
		}
	}

	/** A tiled bar: frames shift+0/1/2 = left, middle, right pieces of a pill. */
	static int[][] tiled(Pkg p, int wl, int wm, int h, int fill, int border) {
		// Returns frames rather than setting an animation, but the three sprites are registered at
		// once; wl=20, h=60 gives corner radius 20.
		BufferedImage all = panel(2 * wl + wm, h, Math.min(wl, h / 2), fill, border, 3);
		return new int[][] { { 1, 0, 0, p.spr(all.getSubimage(0, 0, wl, h)) },
				{ 1, 0, 0, p.spr(all.getSubimage(wl, 0, wm, h)) },
				{ 1, 0, 0, p.spr(all.getSubimage(wl + wm, 0, wl, h)) } };
	}

	/**
	 * Joins frame lists so several tiled bars form one animation, as slot 33 gets nine frames,
	 * three per colour.
	 */
	static int[][] concat(int[][]... parts) {
		List<int[]> l = new ArrayList<>();
		for (int[][] p : parts) {
			l.addAll(Arrays.asList(p));
		}
		return l.toArray(new int[0][]);
	}

	static BufferedImage arrow(int w, int h, boolean down, int c) {
		BufferedImage i = img(w, h);
		Graphics2D g = g(i);
		Polygon t = down ? new Polygon(new int[] { 0, w, w / 2 }, new int[] { 0, 0, h }, 3)
				: new Polygon(new int[] { 0, w, w / 2 }, new int[] { h, h, 0 }, 3);
		g.setColor(Color.BLACK);
		g.fill(t);
		g.setColor(new Color(c));
		// Scaling by 0.7 after shifting 0.15 maps the midpoint to 0.15+0.35=0.5 of each side, so
		// the coloured triangle sits centred inside a black rim.
		g.translate(w * 0.15, h * 0.15);
		g.scale(0.7, 0.7);
		g.fill(t);
		return i;
	}

	static BufferedImage pageArrow(boolean left, int c, Font f) {
		int w = 40, h = 96;
		BufferedImage i = img(w, h);
		Graphics2D g = g(i);
		// The left arrow's tip is at x=0; labels move toward the wide end, to x=25 for PREV and
		// x=15 for NEXT.
		Polygon p = left ? new Polygon(new int[] { 0, w, w }, new int[] { h / 2, 0, h }, 3)
				: new Polygon(new int[] { 0, w, 0 }, new int[] { 0, h / 2, h }, 3);
		g.setColor(new Color(c));
		g.fill(p);
		label(g, left ? "PREV" : "NEXT", f, 0xFFFFFF, left ? w * 5 / 8 : w * 3 / 8, h / 2, 1);
		return i;
	}

	public static void main(String[] a) throws Exception {
		out = new File(a.length > 0 ? a[0] : "src/main/resources");
		// mkdirs also creates out itself if it is absent.
		new File(out, "sound").mkdirs();
		Font big = font("DejaVuSans-Bold.ttf", 56), mid = font("DejaVuSans-Bold.ttf", 20);
		Font small = font("DejaVuSans-Bold.ttf", 13), tiny = font("DejaVuSans-Bold.ttf", 10);

		// package 0: 0 the game logo (grows, played once), 1 the bar under it, 2 the first sign
		Pkg p0 = new Pkg();
		int[][] logo = new int[5][];
		for (int k = 0; k < 5; k++) {
			// Frames grow from 200x60 to 400x120; the font scales by w/400, so the last frame gets
			// the full 56 and the first 28; offsets of -w/2, -h/2 centre each frame on the anchor.
			int w = 200 + k * 50, h = 60 + k * 15;
			BufferedImage i = panel(w, h, h / 3, 0x2E8A3A, 0xA8F0A0, 4);
			label(g(i), "YUMSTERS", big.deriveFont(big.getSize2D() * w / 400f), 0xFCE865, w / 2, h / 2, 3);
			logo[k] = new int[] { 3, -w / 2, -h / 2, p0.spr(i) };
		}
		p0.anim(0, logo);
		p0.anim(1, new int[] { 1, -180, 80, p0.spr(panel(360, 20, 10, 0x70E070, 0xFFFFFF, 2)) });
		p0.still(2, shape(300, 90, false, 0x3060A0, "PUZZLE GAME", mid));
		p0.write(0, 23);

		// package 1: the interface
		Pkg p1 = new Pkg();
		String[] ach = { "50", "300", "1K", "B10", "B50", "C20", "C100", "L5", "L20", "P3", "P10", "S3", "S40", "OK5", "W1", "W7" };
		int[][] achFrames = new int[16][];
		for (int k = 0; k < 16; k++) {
			// HSBtoRGB sets the alpha bits, which the mask drops; hues are spaced 1/16 apart.
			int c = Color.HSBtoRGB(k / 16f, 0.7f, 0.85f) & 0xFFFFFF;
			achFrames[k] = new int[] { 1, 0, 0, p1.spr(shape(72, 72, true, c, ach[k], mid)) };
		}
		p1.anim(0, achFrames);
		String[] bonus = { "STOP", "X2", "THAW", "FULL", "SPRAY", "TURN", "COLOR" };
		for (int k = 0; k < 7; k++) {
			// Seven bonuses over six colours, so the seventh reuses COLORS[0].
			p1.still(2 + k, shape(220, 90, false, COLORS[k % 6], bonus[k], big.deriveFont(36f)));
		}
		p1.still(9, shape(110, 40, false, 0xC89020, "SCORE", mid));
		// Slots 1, 10-32 and 76-80 of this package stay unset until write fills them.
		p1.anim(33, concat(tiled(p1, 20, 16, 60, 0x2E5FA8, 0x8FB8F0), tiled(p1, 20, 16, 60, 0xC8501E, 0xFFB080),
				tiled(p1, 20, 16, 60, 0x2E8A3A, 0x9EE8A0)));
		// 1058 plays once after the level results: from nothing to the banner
		int[] rec = { 0, 0xE8D020, 0xF08020, 0xE03030 };
		int[][] recFrames = new int[4][];
		for (int k = 0; k < 4; k++) {
			// Frame 0 is a blank image of the banner's size, so the animation starts from nothing.
			recFrames[k] = new int[] { 4, 0, 0, p1.spr(k == 0 ? img(260, 50) : shape(260, 50, false, rec[k], "WELL DONE!", mid)) };
		}
		p1.anim(34, recFrames);
		// k=0 gives slot 35 (PREV) and k=1 slot 36 (NEXT); dy -48 is half the 96-pixel arrow
		// height.
		for (int k = 0; k < 2; k++) {
			p1.anim(35 + k, new int[] { 1, 0, -48, p1.spr(pageArrow(k == 0, 0x707070, tiny)) },
					new int[] { 6, 0, -48, p1.spr(pageArrow(k == 0, 0xE0A020, tiny)) },
					new int[] { 6, 0, -48, p1.spr(pageArrow(k == 0, 0xF8D060, tiny)) });
		}
		// Each row is {slot, width, height, 1 for a down arrow}.
		int[][] arrows = { { 37, 48, 28, 1 }, { 38, 48, 28, 0 }, { 40, 40, 24, 1 }, { 41, 40, 24, 0 } };
		for (int[] r : arrows) {
			int w = r[1], h = r[2];
			p1.anim(r[0], new int[] { 6, -w / 2, -h / 2, p1.spr(arrow(w, h, r[3] == 1, 0xF8D060)) },
					new int[] { 6, -w / 2, -h / 2, p1.spr(arrow(w, h, r[3] == 1, 0xFFFFFF)) });
		}
		p1.anim(39, tiled(p1, 16, 16, 52, 0x145060, 0x70D0E0));
		frameSet(p1, 42, 80, 0x203848, 0x80C0E0);
		frameSet(p1, 51, 40, 0x2B2350, 0xD8B040);
		frameSet(p1, 60, 64, 0x4A3020, 0xE8C890);
		p1.still(69, shape(72, 72, true, 0xB8B8C8, "GOOD", small));
		p1.still(70, shape(72, 72, true, 0xF0C020, "BEST", small));
		String[] icons = { "FOOD", "SCORE", "TIME", "COINS", "TOTAL" };
		for (int k = 0; k < 5; k++) {
			p1.still(71 + k, shape(76, 32, false, COLORS[(k + 1) % 6], icons[k], small));
		}
		frameSet(p1, 81, 12, 0x1E4A2A, 0x90D890);
		p1.write(1, 0);

		// package 10 (palette): 0-5 food, 6-11 yumsters of colour 0-5, 12 bug, 13 coin, 14 hole
		Pkg p10 = new Pkg();
		for (int c = 0; c < 6; c++) {
			p10.still(c, shape(44, 44, true, COLORS[c], null, null));
			BufferedImage y = panel(60, 60, 18, COLORS[c], darker(COLORS[c]), 3);
			Graphics2D g = g(y);
			g.setColor(Color.WHITE);
			g.fillOval(14, 14, 12, 12);
			g.fillOval(34, 14, 12, 12);
			p10.still(6 + c, y);
		}
		p10.still(12, shape(40, 30, true, 0x503018, null, null));
		p10.still(13, shape(32, 32, true, 0xF0C020, null, null));
		p10.still(14, shape(72, 40, true, 0x101010, null, null));
		p10.write(10, 0);

		// package 22: 1 the top banner, frame k > 0 with the loading bar k/9 full
		Pkg p22 = new Pkg();
		BufferedImage banner = panel(460, 100, 24, 0x3A2A6A, 0xD8B040, 4);
		label(g(banner), "YUMSTERS", big.deriveFont(52f), 0xFCE865, 230, 44, 3);
		// Banner and track are registered once and shared by index across all ten frames.
		int b = p22.spr(banner), track = p22.spr(panel(360, 14, 7, 0x101010, 0x101010, 1));
		int[][] bf = new int[10][];
		bf[0] = new int[] { 1, 0, 0, b };
		for (int k = 1; k < 10; k++) {
			// Fill width 40k reaches 360, the track's width, at k=9; it is listed after the track
			// at the same offset 50,78.
			bf[k] = new int[] { 1, 0, 0, b, 50, 78, track, 50, 78, p22.spr(panel(40 * k, 14, 7, 0x70E070, 0x70E070, 1)) };
		}
		p22.anim(1, bf);
		p22.write(22, 0);

		// fonts: a copy of DejaVu, ASCII 32..126, black outline
		String[][] fonts = { { "font_main_white", "DejaVuSans-Bold.ttf", "22", "FFFFFF" },
				{ "font_main_yellow", "DejaVuSans-Bold.ttf", "22", "FCE865" },
				{ "font_main_sand", "DejaVuSans-Bold.ttf", "22", "E0C878" },
				{ "font_game", "DejaVuSans-Bold.ttf", "24", "F92882" },
				{ "font_papirus_2", "DejaVuSerif-Bold.ttf", "20", "FEF6B2" },
				{ "font_food_count", "DejaVuSans-Bold.ttf", "20", "9CF06A" } };
		for (String[] f : fonts) {
			bitmapFont(f[0], font(f[1], Float.parseFloat(f[2])), Integer.parseInt(f[3], 16));
		}

		BufferedImage splash = img(480, 800);
		Graphics2D g = g(splash);
		g.setColor(new Color(0x1C3A3A));
		g.fillRect(0, 0, 480, 800);
		g.setColor(new Color(0x24504A));
		g.fillOval(-60, 160, 600, 600);
		ImageIO.write(splash, "png", new File(out, "splash.png"));
		ImageIO.write(shape(320, 100, false, 0x804020, "TURN UPRIGHT", mid), "png", new File(out, "noflip.png"));

		sounds();
	}

	static void bitmapFont(String name, Font f, int color) throws IOException {
		BufferedImage probe = img(1, 1);
		Graphics2D pg = g(probe);
		pg.setFont(f);
		FontMetrics m = pg.getFontMetrics();
		// Glyph images add 2 pixels on each side of this height and of the char width to leave
		// room for the outline.
		int h = m.getAscent() + m.getDescent();
		DataOutputStream d = new DataOutputStream(new FileOutputStream(new File(out, name + "0.dat")));
		List<BufferedImage> imgs = new ArrayList<>();
		List<String> names = new ArrayList<>();
		// 95 glyphs cover characters 32 to 126.
		d.writeByte(95);
		for (int i = 0; i < 95; i++) {
			char c = (char) (32 + i);
			int w = m.charWidth(c);
			d.writeChar(c);
			// x and y are written as -1 for every glyph; only the advance, char width plus 1,
			// varies.
			d.writeByte(-1);
			d.writeByte(-1);
			d.writeByte(w + 1);
			// The space gets a .dat entry but no image, so the pak holds 94 images named by
			// position, "1" to "94".
			if (c != ' ') {
				BufferedImage gl = img(w + 4, h + 4);
				Graphics2D g = g(gl);
				g.setFont(f);
				g.setColor(Color.BLACK);
				for (int dx = -2; dx <= 2; dx++) {
					for (int dy = -2; dy <= 2; dy++) {
						// Of the 25 offsets within 2 pixels, this keeps 21 and drops the four
						// (±2,±2) corners, giving a rounder outline.
						if (dx * dx + dy * dy <= 5) {
							g.drawString("" + c, 2 + dx, 2 + m.getAscent() + dy);
						}
					}
				}
				g.setColor(new Color(color));
				g.drawString("" + c, 2, 2 + m.getAscent());
				imgs.add(gl);
				names.add("" + i);
			}
		}
		d.writeByte(h + 2);
		d.close();
		pak(new File(out, name + "0.pak"), imgs, names);
	}

	/** Short tones for every sound of Game.soundNames; the two themes are little tunes. */
	static void sounds() throws IOException {
		String[] n = { "menu", "map", "bonus_conveyer_stop", "bonus_x2", "bonus_defrost", "bonus_fulleat", "bonus_spray",
				"bonus_turnover", "bonus_recolor", "bonus_eat_all", "bonus_usual", "collect_coins", "bug_click", "fruit_frost",
				"push_menu_button", "select_menu_button", "select_level", "crunch_logo", "pickup_yum", "yum_starts_eat",
				"yum_finish_eat", "yum_change_holes", "yum_wrong", "yum_super_ready", "yum_blows_fruit", "yum_destroy_fruit",
				"level_complete", "ability_bendy", "ability_commander", "ability_flash", "ability_ghost", "ability_miner",
				"ability_sapper", "ability_super", "ice_break", "level_unblocked" };
		int[][] tunes = { { 523, 659, 784, 659, 587, 698, 880, 698 }, { 392, 494, 587, 494, 440, 523, 659, 523 } };
		for (int k = 0; k < n.length; k++) {
			// Entries 0 and 1 play the eight-note tunes; every other sound is one note of 300+45k
			// Hz, 390 Hz at k=2 up to 1875 Hz at k=35.
			int[] notes = k < 2 ? tunes[k] : new int[] { 300 + k * 45 };
			// Samples per note at 8000 Hz: 2400 is 0.3 s, so a tune lasts 2.4 s; 1200 is 0.15 s.
			int len = k < 2 ? 2400 : 1200;
			short[] s = new short[notes.length * len];
			for (int i = 0; i < s.length; i++) {
				// t restarts for every note and env falls linearly from 1 toward 0 over it, so
				// each note decays; peak amplitude is 8000.
				double t = (i % len) / 8000.0, env = 1.0 - (double) (i % len) / len;
				s[i] = (short) (Math.sin(2 * Math.PI * notes[i / len] * t) * env * 8000);
			}
			DataOutputStream d = new DataOutputStream(new FileOutputStream(new File(out, "sound/" + n[k] + ".wav")));
			d.writeBytes("RIFF");
			// WAV fields are little-endian while DataOutputStream writes big-endian, hence
			// reverseBytes; 36 plus the data bytes is the size after this field.
			d.writeInt(Integer.reverseBytes(36 + s.length * 2));
			d.writeBytes("WAVEfmt ");
			d.writeInt(Integer.reverseBytes(16));
			// Format 1 (PCM), then channel count 1.
			d.writeShort(Short.reverseBytes((short) 1));
			d.writeShort(Short.reverseBytes((short) 1));
			d.writeInt(Integer.reverseBytes(8000));
			// Byte rate is 8000 samples times 2 bytes; block align 2 and 16 bits follow.
			d.writeInt(Integer.reverseBytes(16000));
			d.writeShort(Short.reverseBytes((short) 2));
			d.writeShort(Short.reverseBytes((short) 16));
			d.writeBytes("data");
			d.writeInt(Integer.reverseBytes(s.length * 2));
			for (short v : s) {
				d.writeShort(Short.reverseBytes(v));
			}
			d.close();
		}
	}
}
