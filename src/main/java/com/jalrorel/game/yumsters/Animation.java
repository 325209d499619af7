/*
 * Loads packed sprite animations per package into shared static tables, and plays them back per
 * instance. init reads a package's .dat file with its animations, frame delays, packed layers and
 * collision rects, then loads images from either a .pak image pack or, for HD PNG packages, an
 * atlas description and PNG textures. Package 0 must be loaded first, because only it sizes every
 * per-package table. After loading, createRotatedAnim and convertAnim build rotated animations and
 * append their images. Each instance draws its current frame and advances it through setNextFrame.
 */
package com.jalrorel.game.yumsters;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

/**
 * Static members are shared tables indexed by package id; instance members are one player's
 * playback state over those tables.
 */
public class Animation {
	// per package, animation, frame, layer: packed dx and dy (14 bits each, offset by 8000),
	// sprite id (10 bits), transform (3 bits) and collision rect id (6 top bits)
	static long animationData[][][][];
	/**
	 * Per package, animation and frame: how many draws a frame stays before setNextFrame moves on;
	 * draw adds customDelay to it.
	 */
	static byte delays[][][];
	/**
	 * Per package, the raw color codes; their count is the number of stored variants of every
	 * sprite, and a null palette means one variant.
	 */
	public static byte colorPalette[][];
	/**
	 * Set only when package 0 is loaded; freeExtData walks this many packages.
	 */
	static private int numAnimPackages;
	/**
	 * Allocated only in HD mode. For PNG packages it holds, per sprite index, the texture index,
	 * x, y, width and height of that sprite's region.
	 */
	public static int animationRects[][][] = null;
	/**
	 * Result buffer shared by both getRect overloads; each call overwrites it, so callers must
	 * copy the values before calling again.
	 */
	private static int[] rect = new int[4];
	/**
	 * Shared result of getCollisionRect, overwritten on each call.
	 */
	public static int[] collRect = new int[4];
	/**
	 * Per package images. In .pak packages the index is sprite id * palette length + palette
	 * index; in HD PNG packages the entries are whole textures, picked through animationRects.
	 */
	static Image sprites[][];
	/**
	 * Per package, one int per rect id, holding four bytes that getCollisionRect unpacks.
	 */
	static int collisionRects[][];
	/**
	 * Cleared at the start of init and set only after a package has loaded without an IOException.
	 */
	public static boolean ready = false;
	/**
	 * When false, draw still renders, but no instance advances frames.
	 */
	public static boolean globalPlay = true;
	/**
	 * Also passed as the last argument of ImageProcessor.rotateImage: NORMAL for packages without
	 * a palette, REVERS for paletted ones.
	 */
	public static final boolean NORMAL = false;
	public static final boolean REVERS = true;
	/**
	 * Package id shifted left by 10, ORed with the animation index; e.g. 3077 is package 3,
	 * animation 5.
	 */
	public int id;
	/**
	 * Number of draws the current frame lasts; draw refreshes it from delays.
	 */
	public int delay = 1;
	/**
	 * A palette index, not a raw color; set through setColor.
	 */
	public int cureAnimColor;
	/**
	 * Graphics.TOP goes into alignH and Graphics.LEFT into alignV. Drawing ORs both together, so
	 * which field holds which does not change the anchor.
	 */
	public int alignH;
	public int alignV;
	public boolean play;
	public boolean show;
	public int startFrame;
	public boolean autoPlay;
	public int currentFrame;
	public int frameIncrement;
	public boolean playOnce;
	/**
	 * -1 until the first draw; reset sets it back, which makes hasCollisionRect return 0.
	 */
	public int lastRenderedFrame;
	/**
	 * Value of count at the last draw, taken before advancing; 0 means that draw was the frame's
	 * first.
	 */
	private int lastCount;
	public boolean reversAnim;
	public boolean fragment;
	/**
	 * Frame at which a fragment stops or loops back; read only when fragment is true.
	 */
	public int endFrame;
	public boolean needFastChange;
	/**
	 * Added to each frame's stored delay in draw.
	 */
	public int customDelay;
	
	/**
	 * Draws since the frame last changed; setNextFrame resets it to 0 on each advance.
	 */
	public int count;
	
	/**
	 * Starts visible and playing, looping forward from frame 0 with a delay of 1; ID must already
	 * be packed as package << 10 | animation.
	 */
	public Animation(int ID) {
		play = true;
		show = true;
		playOnce = false;
		frameIncrement = 1;
		autoPlay = true;
		startFrame = 0;
		alignH = Graphics.TOP;
		alignV = Graphics.LEFT;
		reversAnim = false;
		fragment = false;
		needFastChange = false;
		customDelay = 0;
		id = ID;
		lastRenderedFrame = -1;
	}

	/**
	 * Loads package packageId from resPrefix+packageId+".dat" and its images into that index of
	 * the static tables; color becomes the package palette. Package 0 must come first, since only
	 * it reads the package count and allocates the outer arrays. An IOException makes the method
	 * return with ready still false.
	 */
	static public void init(String resPrefix, int packageId, byte[] color) {
		// Only package 3 of "/anims" has a large variant: on a screen wider than 500 pixels,
		// outside HD mode, it reads "/anims_BIG_3.dat" and its images instead.
		if (resPrefix.equals("/anims") && packageId == 3) {
			boolean large = ScreenCanvas.width > 500;
			if (large && !AppCtrl.HD) {
				resPrefix = "/anims_BIG_";
			}
		}
		
		// Filled into locals first and published only after the .dat has been read, so an
		// EOFException still stores whatever was read so far.
		long[][][] animationData = null;
		byte[][] delays = null;
		int[] collisionRects = null;
		int[][] rotatedAnim = null;
		int rotatedAnimCount = 0;
		int[][] animToConvert = null;
		int animToConvertCount = 0;
		try {
			ready = false;
			DataInputStream dis = new DataInputStream(Main.getResourceAsStream(resPrefix+packageId+".dat"));
			if(dis != null) {
				try {
					if(packageId==0){
						numAnimPackages = dis.readByte();
						Animation.animationData = new long[numAnimPackages][][][];
						Animation.delays = new byte[numAnimPackages][][];
						sprites = new Image[numAnimPackages][];
						Animation.collisionRects = new int[numAnimPackages][];
						colorPalette = new byte[numAnimPackages][];
						if (AppCtrl.HD) {
							animationRects = new int[numAnimPackages][][];
						}
						Core.gc();
					}

					// Each rotation entry has three values: packed animation id (package << 10 |
					// animation), angle step in degrees, and end angle. createRotatedAnim consumes
					// them.
					rotatedAnimCount = dis.readShort();
					if(rotatedAnimCount > 0) {
						rotatedAnim = new int[rotatedAnimCount][3];
						for(int i = 0; i < rotatedAnimCount; i++) {
							rotatedAnim[i][0] = dis.readInt();
							rotatedAnim[i][1] = dis.readByte();
							rotatedAnim[i][2] = dis.readShort();
						}
					}
					
					// Same three-value layout as the rotation entries; convertAnim consumes these.
					animToConvertCount = dis.readShort();
					if(animToConvertCount > 0) {
						animToConvert = new int[animToConvertCount][3];
						for(int i = 0; i < animToConvertCount; i++) {
							animToConvert[i][0] = dis.readInt();
							animToConvert[i][1] = dis.readByte();
							animToConvert[i][2] = dis.readShort();
						}
					}
					
					// Animation and layer counts are read as signed bytes, while frame counts
					// below are taken as 0..255.
					short numAnimations = (short)dis.readByte();
					animationData = new long[numAnimations][][];
					delays = new byte[numAnimations][];
					for (int i = 0; i < numAnimations; i++) {
						
						int totalFrames = dis.readByte();
						// The frame count is unsigned: a byte of -1 becomes 255.
						if(totalFrames<0){ totalFrames+=256; }
						animationData[i] = new long[totalFrames][];
						delays[i] = new byte[totalFrames];
				
						for (int j = 0; j < totalFrames; j++) {
							// Each frame holds its delay, its layer count, then one packed long
							// per layer in the order drawFrame draws them.
							delays[i][j] = dis.readByte();
					
							short sprites = (short) dis.readByte();
					
							animationData[i][j] = new long[sprites];
					
							for (int k = 0; k < sprites; k++) {
								animationData[i][j][k] = dis.readLong();
							}
						}
					}
					
					// HD PNG packages take their images from an atlas instead of the .pak file: a
					// record count, then six ints per record.
					if(AppCtrl.HD && etoPNG(packageId)) {
						DataInputStream disMy = new DataInputStream(Main.getResourceAsStream(resPrefix+packageId+"/0.dat"));
						int maxSpr = -1;
						if(disMy != null) {
							// Each record holds texture index, sprite index, x, y, width and
							// height. The table is sized by the record count, so sprite indices
							// must stay below it.
							int kolvo = disMy.readInt();
							animationRects[packageId] = new int[kolvo][5];
							for(int ii = 0; ii < kolvo; ii++) {
								int nomtex = disMy.readInt();
								int nompng = disMy.readInt();
								int x = disMy.readInt();
								int y = disMy.readInt();
								int w = disMy.readInt();
								int h = disMy.readInt();
								animationRects[packageId][nompng][0] = nomtex;
								animationRects[packageId][nompng][1] = x;
								animationRects[packageId][nompng][2] = y;
								animationRects[packageId][nompng][3] = w;
								animationRects[packageId][nompng][4] = h;
								// The highest texture index decides how many PNG files, 0.png up
								// to it, are loaded.
								if (maxSpr < nomtex) {
									maxSpr = nomtex;
								}
							}
						}
						disMy.close();
						if (maxSpr >= 0) {
							String path = resPrefix+packageId+"/";
							int imgArrSize = maxSpr + 1;
							sprites[packageId] = new Image[imgArrSize];
							Game.cureLoad = 0;
							// Progress is kept in fixed point with 10 fractional bits. With
							// loadPercent 20 and 8 textures, each image adds 2560, so curePercent
							// grows by 2 with 512 carried, then by 3 with nothing left.
							Game.loadCoeff = (Game.loadPercent << 10) / imgArrSize;
							for(int ii = 0; ii < imgArrSize; ii++) {
								sprites[packageId][ii] = Image.createImage(path+ii+".png");
								Game.cureLoad += Game.loadCoeff;
								if (Game.cureLoad > 1024) {
									Game.curePercent += Game.cureLoad >> 10;
									Game.cureLoad = Game.cureLoad % 1024;
									Game.redrawScreen();
								}
							}
						}
					}

					// The collision rects close the file: a count, then one packed int per rect id.
					// A file that ends before them has no rects.
					int numRects = dis.readByte();
					// If the file ends partway through the rects, the entries not read stay 0.
					collisionRects = new int[numRects];
					for (int i = 0; i < numRects; i++) {
						collisionRects[i] = dis.readInt();
					}
				}catch (EOFException e){
				}
				// Reached even after an EOFException, since the catch covers only the reads.
				dis.close();
				Core.gc();
				// Publishing needs the outer arrays that loading package 0 created.
				Animation.animationData[packageId] = animationData;
				Animation.delays[packageId] = delays;
				Animation.collisionRects[packageId] = collisionRects;
				colorPalette[packageId] = color;
			
				// Non-HD mode, and HD packages outside the PNG list, load sprites from the .pak
				// pack; generated rotations exist only on this path.
				if (!AppCtrl.HD || (!etoPNG(packageId))) {
					DataInputStream dis1 = new DataInputStream(Main.getResourceAsStream(resPrefix+packageId+".pak"));
					ImagePack imgPack = new ImagePack(dis1);
					imgPack.cureColorArr = color;
					if (rotatedAnimCount == 0) {
						sprites[packageId] = imgPack.getFrames("", true);
					} else {
						sprites[packageId] = imgPack.getFrames("", false);
					}
					// Rotations run before conversions, and both read this package's animationData
					// and sprites, which are already published at this point.
					if(rotatedAnimCount > 0) { 
						Core.gc();
						createRotatedAnim(rotatedAnim, imgPack);
					}
					if(animToConvertCount > 0) { 
						convertAnim(animToConvert, imgPack);
					}
				}
				Core.gc();
				// Reached only when every step above finished; any IOException skips it.
				ready = true;
			}
		}catch (IOException e) {
			
		}
	}
	
	/**
	 * For each entry, builds rotated copies of one animation at step, 2*step and so on below the
	 * end angle, inserts them right after the source animation, and appends new images to the
	 * package's sprites. E.g. step 10 and end 360 give 35 copies, 10 to 350 degrees. Only angles
	 * below 90 create images; the others reuse those images or the originals with a transform code
	 * and recomputed offsets.
	 */
	public static void createRotatedAnim(int[][] rotatedAnim, ImagePack imgPack) {
		ImageProcessor.init();
		int lcheck = 0;
		boolean alreadyRotated = false;
		// basicImgVec holds source images indexed by sprite id; outImgVec collects new images in
		// the order they are appended to sprites.
		Vector basicImgVec = new Vector();
		Vector outImgVec = new Vector();
		Point pMin = new Point();
		Point pMax = new Point();
		Point[] rotRect = new Point[4];
		for (int i = 0; i < rotRect.length; i++) {
			rotRect[i] = new Point();
		}
		for(int i = 0; i < rotatedAnim.length; i++) {
			// For the same package, an entry's animation index refers to the list as expanded by
			// earlier entries, because each insertion shifts later animations up.
			int packId = rotatedAnim[i][0] >> 10;
			int id = rotatedAnim[i][0] & 1023;
			long[][] basicAnimData = animationData[packId][id];
			int cPalLength;
			if (colorPalette[packId] == null) {
				cPalLength = 1;
			} else {
				cPalLength = colorPalette[packId].length;
			}
			byte[] color = colorPalette[packId];
			for(int j = 0; j < basicAnimData.length; j++) {
				for(int k = 0; k < basicAnimData[j].length; k++) {
					int spriteId = (int)((basicAnimData[j][k] >> 28) & 1023);
					if (spriteId >= basicImgVec.size()) {
						basicImgVec.setSize(spriteId + 1);
					}
					// Without a palette, the loaded sprite is used directly, since its array index
					// equals its id. With one, the image is fetched from imgPack by id, then
					// rotated and recolored for every palette entry.
					if (colorPalette[packId] == null) {
						basicImgVec.setElementAt(sprites[packId][spriteId], spriteId);
					} else {
						basicImgVec.setElementAt(imgPack.getImage(spriteId + "", false, true), spriteId);
					}
				}
			}
			// New images are appended after all existing variants, so with 40 images and a 4-color
			// palette the new ids start at 10.
			int spriteIdStart = sprites[packId].length / cPalLength;
			// Copies cover the angles from step to end - step, which is end/step - 1 animations,
			// each with the source's frame count.
			long[][][] outAnimData = new long[rotatedAnim[i][2] / rotatedAnim[i][1] - 1][basicAnimData.length][];
			int anim = 0;
			for(int angle = rotatedAnim[i][1]; angle < rotatedAnim[i][2]; angle+=rotatedAnim[i][1]) {
				for(int frame = 0; frame < basicAnimData.length; frame++) {
					outAnimData[anim][frame] = new long[basicAnimData[frame].length];
					for(int layer = 0; layer < basicAnimData[frame].length; layer++) {
						long val = basicAnimData[frame][layer];
						int dx = (int)(0x3FFF & val);
						dx -= 8000;
						int dy = (int)((val >> 14) & 0x3FFF);
						dy -= 8000;
						int spriteId = (int)((val >> 28) & 1023);
						int transform = 0;
						// Below 90 degrees, a sprite id already met in an earlier frame reuses
						// that frame's rotated image; only earlier frames are searched, not
						// earlier layers of the same frame.
						if(angle < 90) {
							alreadyRotated = false;
							int fcheck;
							for (fcheck = 0; fcheck < frame; fcheck++) {
								for (lcheck = 0; lcheck < basicAnimData[fcheck].length; lcheck++) {
									if ((int)((basicAnimData[fcheck][lcheck] >> 28) & 1023) == spriteId) {
										alreadyRotated = true;
										break;
									}
								}
								if (alreadyRotated) {
									break;
								}
							}
							if (!alreadyRotated) {
								Image cureImg;
								if (color == null) {
									cureImg = ImageProcessor.rotateImage((Image)basicImgVec.elementAt(spriteId), angle, dx, dy, NORMAL);
									outImgVec.addElement(cureImg);
									spriteId = outImgVec.size() - 1;
								} else {
									cureImg = ImageProcessor.rotateImage((Image)basicImgVec.elementAt(spriteId), angle, dx, dy, REVERS);
									// The rotated image is recolored once per palette entry, using
									// four trueColor values per color index. The id is the variant
									// block number, first index / palette length, before
									// spriteIdStart is added.
									int colorPos = color[0] * 4;
									outImgVec.addElement(ImageProcessor.changeImageColor(cureImg, ImagePack.trueColor[colorPos], ImagePack.trueColor[colorPos + 1],
											ImagePack.trueColor[colorPos + 2], ImagePack.trueColor[colorPos + 3], true));
									spriteId = (outImgVec.size() - 1) / cPalLength;
									for (int col = 1; col < color.length; col++) {
										colorPos = color[col] * 4;
										outImgVec.addElement(ImageProcessor.changeImageColor(cureImg, ImagePack.trueColor[colorPos], ImagePack.trueColor[colorPos + 1],
												ImagePack.trueColor[colorPos + 2], ImagePack.trueColor[colorPos + 3], true));
									}
								}
								// The offset of the new image is read from ImageProcessor.pMin
								// after rotating.
								dx = ImageProcessor.pMin.x + 8000;
								dy = ImageProcessor.pMin.y + 8000;
							} else {
								// The image already exists, so only the offset is recomputed from
								// the minimum corner of the rotated rectangle. The id comes from
								// the matching earlier layer of this copy, which already includes
								// spriteIdStart.
								Image cureImg = (Image)basicImgVec.elementAt(spriteId);
								rotRect[0].mem(dx, dy);
								rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
								rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
								rotRect[3].mem(rotRect[0].x, rotRect[2].y);
								Point.rotatePoly(rotRect, rotRect, angle);
								Point.minMaxPoint(rotRect, pMin, pMax);
								spriteId = (int)((outAnimData[anim][fcheck][lcheck] >> 28) & 1023);
								dx = pMin.x + 8000;
								dy = pMin.y + 8000;
							}
						} else {
							// At 180 - step, the unrotated sprite is reused with transform 2 and
							// the x offset reflected as -dx - width; dx 4 and width 20 give -24.
							if(angle == 180 - rotatedAnim[i][1]) {
								Image cureImg = (Image)basicImgVec.elementAt(spriteId);
								spriteId = (int)((basicAnimData[frame][layer] >> 28) & 1023);
								transform = 2;
								pMin.x = -dx - cureImg.getWidth();
								pMin.y = dy;
							} else if(angle == 270 - rotatedAnim[i][1]) {
								Image cureImg = (Image)basicImgVec.elementAt(spriteId);
								spriteId = (int)((basicAnimData[frame][layer] >> 28) & 1023);
								transform = 7;
								pMin.y = -dx - cureImg.getWidth();
								pMin.x = -dy - cureImg.getHeight();
							} else if(angle == 270) {
								Image cureImg = (Image)basicImgVec.elementAt(spriteId);
								rotRect[0].mem(dx, dy);
								rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
								rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
								rotRect[3].mem(rotRect[0].x, rotRect[2].y);
								Point.rotatePoly(rotRect, rotRect, angle);
								Point.minMaxPoint(rotRect, pMin, pMax);
								spriteId = (int)((basicAnimData[frame][layer] >> 28) & 1023);
								transform = 6;
							} else if(angle >= 90 && angle < 180 - rotatedAnim[i][1]) {
								dx = (int)(outAnimData[(180 - angle) / rotatedAnim[i][1] - 2][frame][layer] & 0x3FFF);
								dy = (int)((outAnimData[(180 - angle) / rotatedAnim[i][1] - 2][frame][layer] >> 14) & 0x3FFF);
								dx -= 8000;
								dy -= 8000;
								spriteId = (int)((outAnimData[(180 - angle) / rotatedAnim[i][1] - 2][frame][layer] >> 28) & 1023);
								transform = 2;
								Image cureImg = (Image)outImgVec.elementAt((spriteId - spriteIdStart) * cPalLength);
								pMin.x = -dx - cureImg.getWidth();
								pMin.y = dy;
							} else if(angle > 170 && angle < 270 - rotatedAnim[i][1]) {
								dx = (int)(outAnimData[(270 - angle) / rotatedAnim[i][1] - 2][frame][layer] & 0x3FFF);
								dy = (int)((outAnimData[(270 - angle) / rotatedAnim[i][1] - 2][frame][layer] >> 14) & 0x3FFF);
								dx -= 8000;
								dy -= 8000;
								spriteId = (int)((outAnimData[(270 - angle) / rotatedAnim[i][1] - 2][frame][layer] >> 28) & 1023);
								transform = 7;
								Image cureImg = (Image)outImgVec.elementAt((spriteId - spriteIdStart) * cPalLength);
								pMin.y = -dx - cureImg.getWidth();
								pMin.x = -dy - cureImg.getHeight();
							} else {
								Image cureImg = (Image)basicImgVec.elementAt(spriteId);
								rotRect[0].mem(dx, dy);
								rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
								rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
								rotRect[3].mem(rotRect[0].x, rotRect[2].y);
								Point.rotatePoly(rotRect, rotRect, angle);
								Point.minMaxPoint(rotRect, pMin, pMax);
								spriteId = (int)((outAnimData[(angle - 270) / rotatedAnim[i][1] - 1][frame][layer] >> 28) & 1023);
								transform = 6;
							}
							dx = pMin.x + 8000;
							dy = pMin.y + 8000;
						}
						// Only newly rotated images need spriteIdStart; reused ids already carry
						// it, and transformed ones point at original sprites.
						if (angle < 90 && !alreadyRotated) {
							spriteId += spriteIdStart;
						}
						// The collision bits 58..63 keep the source layer's rect id.
						val = dx & 0x3FFFL | ((dy & 0x3FFFL) << 14) | ((spriteId & 0x3FFL) << 28) | ((transform & 0x07L) << 38) | (val & (0x3FL << 58));
						outAnimData[anim][frame][layer] = val;
					}
				}
				anim++;
			}

			// The copies are spliced in right after the source, so later indices move up: source 4
			// with 35 copies puts them at 5..39 and the old animation 5 at 40. Every copy shares
			// the source's delay array.
			long[][][] newAnimData = new long[animationData[packId].length + outAnimData.length][][];
			byte[][] newDelayData = new byte[animationData[packId].length + outAnimData.length][];
			int pos = 0;
			for(int animPos = 0; animPos < newAnimData.length; animPos++) {
				newAnimData[animPos] = animationData[packId][pos];
				newDelayData[animPos] = delays[packId][pos];
				if (pos == id) {
					for(int newAnim = 0; newAnim < outAnimData.length; newAnim++) {
						newAnimData[++animPos] = outAnimData[newAnim];
						newDelayData[animPos] =  delays[packId][pos];
					}
				}
				pos++;
			}
			animationData[packId] = newAnimData;
			delays[packId] = newDelayData;
			pos = 0;
			// New images go after all existing ones, matching spriteIdStart.
			Image[] newImageData = new Image[sprites[packId].length + outImgVec.size()];
			for (int imgPos = 0; imgPos < sprites[packId].length; imgPos++) {
				newImageData[pos++] = sprites[packId][imgPos];
			}
			for (int imgPos = 0; imgPos < outImgVec.size(); imgPos++) {
				newImageData[pos++] = (Image)outImgVec.elementAt(imgPos);
			}
			sprites[packId] = newImageData;
			outImgVec.removeAllElements();
		}
		basicImgVec.removeAllElements();
		ImageProcessor.deinit();
		Core.gc();
	}
	
	/**
	 * Replaces each listed animation in place with one animation whose frames are its first frame
	 * rotated by 0, step and so on below the end angle; step 10 and end 360 give 36 frames.
	 * Animation indices do not change. Images are created for angles below 90, including 0, and
	 * appended to the package's sprites; other angles reuse them with transform codes.
	 */
	public static void convertAnim(int[][] rotatedAnim, ImagePack imgPack) {
		ImageProcessor.init();
		boolean alreadyRotated = false;
		Vector basicImgVec = new Vector();
		Vector outImgVec = new Vector();
		Point pMin = new Point();
		Point pMax = new Point();
		Point[] rotRect = new Point[4];
		for (int i = 0; i < rotRect.length; i++) {
			rotRect[i] = new Point();
		}
		for(int i = 0; i < rotatedAnim.length; i++) {
			int packId = rotatedAnim[i][0] >> 10;
			int id = rotatedAnim[i][0] & 1023;
			long[][] basicAnimData = animationData[packId][id];
			int cPalLength;
			if (colorPalette[packId] == null) {
				cPalLength = 1;
			} else {
				cPalLength = colorPalette[packId].length;
			}
			byte[] color = colorPalette[packId];
			for(int j = 0; j < basicAnimData.length; j++) {
				for(int k = 0; k < basicAnimData[j].length; k++) {
					int spriteId = (int)((basicAnimData[j][k] >> 28) & 1023);
					if (spriteId >= basicImgVec.size()) {
						basicImgVec.setSize(spriteId + 1);
					}
					if (colorPalette[packId] == null) {
						basicImgVec.setElementAt(sprites[packId][spriteId], spriteId);
					} else {
						basicImgVec.setElementAt(imgPack.getImage(spriteId + "", false, true), spriteId);
					}
				}
			}
			int spriteIdStart = sprites[packId].length / cPalLength;
			// One animation of end/step frames, each with as many layers as the source's first
			// frame.
			long[][][] outAnimData = new long[1][rotatedAnim[i][2] / rotatedAnim[i][1]][];
			int anim = 0;
			int angle = 0;
			for(int frame = 0; frame < outAnimData[anim].length; frame++) {
				outAnimData[anim][frame] = new long[basicAnimData[0].length];
				for(int layer = 0; layer < basicAnimData[0].length; layer++) {
					long val = basicAnimData[0][layer];
					int dx = (int)(0x3FFF & val);
					dx -= 8000;
					int dy = (int)((val >> 14) & 0x3FFF);
					dy -= 8000;
					int spriteId = (int)((val >> 28) & 1023);
					int transform = 0;
					// alreadyRotated is cleared just before it is tested, so every layer of every
					// frame below 90 degrees gets its own new image.
					if(angle < 90) {
						alreadyRotated = false;
						if (!alreadyRotated) {
							Image cureImg;
							if (color == null) {
								cureImg = ImageProcessor.rotateImage((Image)basicImgVec.elementAt(spriteId), angle, dx, dy, NORMAL);
								outImgVec.addElement(cureImg);
								spriteId = outImgVec.size() - 1;
							} else {
								cureImg = ImageProcessor.rotateImage((Image)basicImgVec.elementAt(spriteId), angle, dx, dy, REVERS);
								int colorPos = color[0] * 4;
								outImgVec.addElement(ImageProcessor.changeImageColor(cureImg, ImagePack.trueColor[colorPos], ImagePack.trueColor[colorPos + 1],
										ImagePack.trueColor[colorPos + 2], ImagePack.trueColor[colorPos + 3], true));
								spriteId = (outImgVec.size() - 1) / cPalLength;
								for (int col = 1; col < color.length; col++) {
									colorPos = color[col] * 4;
									outImgVec.addElement(ImageProcessor.changeImageColor(cureImg, ImagePack.trueColor[colorPos], ImagePack.trueColor[colorPos + 1],
											ImagePack.trueColor[colorPos + 2], ImagePack.trueColor[colorPos + 3], true));
								}
							}
							dx = ImageProcessor.pMin.x + 8000;
							dy = ImageProcessor.pMin.y + 8000;
						}
					} else {
						// The branches compare against the fixed angles 170, 260 and 270. With
						// step 10, 170 reuses the source sprite with transform 2, and 260 does so
						// with transform 7.
						if(angle == 170) {
							Image cureImg = (Image)basicImgVec.elementAt(spriteId);
							spriteId = (int)((basicAnimData[0][layer] >> 28) & 1023);
							transform = 2;
							pMin.x = -dx - cureImg.getWidth();
							pMin.y = dy;
						} else if(angle >= 260 && angle < 270) {
							Image cureImg = (Image)basicImgVec.elementAt(spriteId);
							spriteId = (int)((basicAnimData[0][layer] >> 28) & 1023);
							transform = 7;
							pMin.y = -dx - cureImg.getWidth();
							pMin.x = -dy - cureImg.getHeight();
						} else if(angle == 270) {
							Image cureImg = (Image)basicImgVec.elementAt(spriteId);
							rotRect[0].mem(dx, dy);
							rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
							rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
							rotRect[3].mem(rotRect[0].x, rotRect[2].y);
							Point.rotatePoly(rotRect, rotRect, angle);
							Point.minMaxPoint(rotRect, pMin, pMax);
							spriteId = (int)((basicAnimData[0][layer] >> 28) & 1023);
							transform = 6;
						} else if(angle >= 90 && angle < 170) {
							dx = (int)(outAnimData[anim][(180 - angle) / rotatedAnim[i][1] - 1][layer] & 0x3FFF);
							dy = (int)((outAnimData[anim][(180 - angle) / rotatedAnim[i][1] - 1][layer] >> 14) & 0x3FFF);
							dx -= 8000;
							dy -= 8000;
							spriteId = (int)((outAnimData[anim][(180 - angle) / rotatedAnim[i][1] - 1][layer] >> 28) & 1023);
							transform = 2;
							Image cureImg = (Image)outImgVec.elementAt((spriteId - spriteIdStart) * cPalLength);
							pMin.x = -dx - cureImg.getWidth();
							pMin.y = dy;
						} else if(angle > 170 && angle < 260) {
							dx = (int)(outAnimData[anim][(270 - angle) / rotatedAnim[i][1] - 1][layer] & 0x3FFF);
							dy = (int)((outAnimData[anim][(270 - angle) / rotatedAnim[i][1] - 1][layer] >> 14) & 0x3FFF);
							dx -= 8000;
							dy -= 8000;
							spriteId = (int)((outAnimData[anim][(270 - angle) / rotatedAnim[i][1] - 1][layer] >> 28) & 1023);
							transform = 7;
							Image cureImg = (Image)outImgVec.elementAt((spriteId - spriteIdStart) * cPalLength);
							pMin.y = -dx - cureImg.getWidth();
							pMin.x = -dy - cureImg.getHeight();
						} else {
							Image cureImg = (Image)basicImgVec.elementAt(spriteId);
							rotRect[0].mem(dx, dy);
							rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
							rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
							rotRect[3].mem(rotRect[0].x, rotRect[2].y);
							Point.rotatePoly(rotRect, rotRect, angle);
							Point.minMaxPoint(rotRect, pMin, pMax);
							spriteId = (int)((outAnimData[anim][(angle - 270) / rotatedAnim[i][1]][layer] >> 28) & 1023);
							transform = 6;
						}
						dx = pMin.x + 8000;
						dy = pMin.y + 8000;
					}
					if (angle < 90 && !alreadyRotated) {
						spriteId += spriteIdStart;
					}
					val = dx & 0x3FFFL | ((dy & 0x3FFFL) << 14) | ((spriteId & 0x3FFL) << 28) | ((transform & 0x07L) << 38) | (val & (0x3FL << 58));
					outAnimData[anim][frame][layer] = val;
				}
				angle += rotatedAnim[i][1];
			}

			int pos = 0;
			// The source keeps its index. Its delays become one array that gives every new frame
			// the old first frame's delay.
			animationData[packId][id] = outAnimData[0];
			byte delay = delays[packId][id][0];
			delays[packId][id] = new byte[outAnimData[0].length];
			for (int frameD = 0; frameD < outAnimData[0].length; frameD++) {
				delays[packId][id][frameD] = delay;
			}

			pos = 0;
			Image[] newImageData = new Image[sprites[packId].length + outImgVec.size()];
			for (int imgPos = 0; imgPos < sprites[packId].length; imgPos++) {
				newImageData[pos++] = sprites[packId][imgPos];
			}
			for (int imgPos = 0; imgPos < outImgVec.size(); imgPos++) {
				newImageData[pos++] = (Image)outImgVec.elementAt(imgPos);
			}
			sprites[packId] = newImageData;
			outImgVec.removeAllElements();
		}
		ImageProcessor.deinit();
	}

	/**
	 * Draws every layer of one frame in stored order at (x + dx, y + dy), where color is a palette
	 * index. Non-PNG packages use sprites[spriteId * paletteLength + color] and call drawRegion
	 * only when a transform is set. HD PNG packages draw the atlas region listed for the sprite
	 * id; a failure there is printed, not thrown.
	 */
	static public void drawFrame(Graphics g, int x, int y, int id, int currentFrame, int color, int alignH, int alignV) {
		int packageId = id >> 10;
		id = id & 1023;
		long[]animationData = Animation.animationData[packageId][id][currentFrame];
		Image[] sprites = Animation.sprites[packageId];
		int cPalLength;
		if (Animation.colorPalette[packageId] != null) {
			cPalLength = Animation.colorPalette[packageId].length;
		} else {
			cPalLength = 1;
		}

		int length = animationData.length;
		for (int i = 0; i < length; i++) {
			long val = animationData[i];
			int dx = (int)(0x3FFF & val);
			dx -= 8000;
			int dy = (int)((val >> 14) & 0x3FFF);
			dy -= 8000;
			// Sprite id 7 with a 3-color palette and color 2 draws image 23.
			int spriteId = (int)((val >> 28) & 1023) * cPalLength;
			int transform = (int)((val >> 38) & 0x07);
			if (AppCtrl.HD && (etoPNG(packageId))) {
				try {
					g.drawRegion(sprites[animationRects[packageId][spriteId][0]], animationRects[packageId][spriteId][1], animationRects[packageId][spriteId][2],
							animationRects[packageId][spriteId][3], animationRects[packageId][spriteId][4], transform, x + dx, y + dy, alignH | alignV);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (transform != 0) {
					g.drawRegion(sprites[spriteId + color], 0, 0, sprites[spriteId + color].getWidth(), sprites[spriteId + color].getHeight(), transform, x + dx, y + dy, alignH | alignV);
				} else {
					g.drawImage(sprites[spriteId + color], x + dx, y + dy, alignH | alignV);
				}
			}
		}
	}

	/**
	 * Draws only when shown, and records the drawn frame and count for hasCollisionRect and
	 * getCollisionRect. The delay is refreshed from the frame just drawn before advancing, so each
	 * frame's own delay sets how long it stays.
	 */
	public void draw(Graphics g, int x, int y) {
		if (show) {
			drawFrame(g, x, y, id, currentFrame, cureAnimColor, alignH, alignV);
			lastRenderedFrame = currentFrame;
			lastCount = count;
			if (play && globalPlay) {
				this.delay = delays[id >> 10][id & 0x3FF][currentFrame] + customDelay;
				if(autoPlay) setNextFrame();
			}
		}
	}
	
	/**
	 * Only the direction changes; currentFrame stays where it is.
	 */
	public void setPlayMode(boolean mode) {
		frameIncrement = mode?-1:1;
		reversAnim = mode;
	}
	
	/**
	 * Jumps to start at once; the direction stays as setPlayMode left it.
	 */
	public void setFragment(int start, int end) {
		startFrame = start;
		currentFrame = start;
		endFrame = end;
		fragment = true;
		
	}
	
	public void setAlign(int h, int v) {
		this.alignH = h;
		this.alignV = v;
	}

	/**
	 * Advances only on every delay-th call: with delay 3, two calls just count and the third
	 * resets count and moves by frameIncrement. A delay of 0 or 1 advances on each call.
	 */
	public void setNextFrame(){
	
		count++;
	
		if(count < delay ) return;
	
		long animationData[][][] = Animation.animationData[id>>10];
		int animId = id & 0x3FF;
		count = 0;
		currentFrame += frameIncrement;
	
		// Forward playback past the last frame loops to 0, or with playOnce stops on the last
		// frame. Backward playback at frame 0 or below loops to the last frame, or stops at 0.
		if (!fragment) {
			if (!reversAnim) {
				if (currentFrame >= animationData[animId].length) {
					if(playOnce){
						play = false;
						currentFrame = animationData[animId].length-1;
					}else{
						currentFrame = 0;
					}
				}
			} else {
				if ( currentFrame <= 0) {
					if(playOnce){
						play = false;
						currentFrame = 0;
					}else{
						currentFrame = animationData[animId].length-1;
					}
				}
			}
		} else {
			// After wrapping at the ends, reaching endFrame loops back to startFrame: start 2 and
			// end 5 show 2, 3, 4, 2 and so on. With playOnce it stops on endFrame instead.
			if (!reversAnim){
				currentFrame = currentFrame >= animationData[animId].length ? 0 : currentFrame;
			} else {
				currentFrame = currentFrame < 0 ? animationData[animId].length-1 : currentFrame;
			}
	
			if(currentFrame == endFrame){
				if(playOnce){
					play = false;
					currentFrame = endFrame;
				}else{
					currentFrame = startFrame;
				}
			}
		}
	}
	/**
	 * Width of the frame's bounding box, with color 0 looked up as a raw palette value; getHeight
	 * reads the same box.
	 */
	public static int getWidth(int id, int currentFrame){
		return getRect(id, currentFrame, 0)[2];
	}

	public static int getHeight(int id, int currentFrame){
			return getRect(id, currentFrame, 0)[3];
		}

	/**
	 * Frame count, including any frames convertAnim produced.
	 */
	public static int getFrameCount(int id){
		return animationData[id >> 10 ][id & 0x3FF].length;
	}

	/**
	 * Bounding box of all layers of one frame relative to the animation origin, as x, y, width,
	 * height in the shared rect array. color is a raw palette value converted by getColorId.
	 * Transforms 4 to 7 swap the sprite's width and height. A frame without layers yields x 9999
	 * and width -19998.
	 */
	public static int[] getRect(int id, int currentFrame, int color){
		int x,y,w,h;

		int left   = 9999;
		int top    = 9999;
		int right  =-9999;
		int bottom =-9999;
		
		int packageId = id >> 10; 
		id = id & 1023;
		long animationData[] = Animation.animationData[packageId][id][currentFrame];
		Image[] sprites = Animation.sprites[packageId];
		color = getColorId(packageId, color );
		int cPalLength;
		if (Animation.colorPalette[packageId] != null) {
			cPalLength = Animation.colorPalette[packageId].length;
		} else {
			cPalLength = 1;
		}

		int length = animationData.length;
		for (int i = 0; i < length; i++) {
			long val = animationData[i];
			x = (int)(0x3FFF & val);
			x -= 8000;
			y = (int)((val >> 14) & 0x3FFF);
			y -= 8000;
			int spriteId = (int)((val >> 28) & 1023) * cPalLength;
			if (AppCtrl.HD && (etoPNG(packageId))) {
				// HD PNG sizes come from the atlas entry rather than from the texture image.
				w = animationRects[packageId][spriteId + color][3];
				h = animationRects[packageId][spriteId + color][4];
			} else { 
				w = sprites[spriteId + color].getWidth();
				h = sprites[spriteId + color].getHeight();
			}
			int transform = (int)((val >> 38) & 0x07);
			if (transform == 5 || transform == 7 || transform == 6 || transform == 4) {
				int tmp = w;
				w = h;
				h = tmp;
			}
		
			// Layers at (-10, 0) 20 wide and at (5, -4) 30 wide span x -10 to 35, giving width 45.
			if(x < left  ) left   = x;
			if(y < top   ) top    = y;
			if(x+w > right ) right  = x+w;
			if(y+h > bottom) bottom = y+h;
		}
		rect[0] = left;
		rect[1] = top;
		rect[2] = right - left;
		rect[3] = bottom - top;
		return rect;
	}
	
	/**
	 * Union of all frame boxes.
	 */
	public static int[] getRect(int id, int color){
		// Each per-frame call overwrites rect, so its values are read before the next frame, and
		// the union is written back into the same array.
		int minX = 9999;
		int minY = 9999;
		int maxX = -9999;
		int maxY = -9999;
		
		int frameCount = getFrameCount(id);
		for (int i = 0; i < frameCount; i++) {
			int[] rect = getRect(id, i, color);
			if (rect[0] < minX) minX = rect[0];
			if (rect[1] < minY) minY = rect[1];
			if ((rect[0] + rect[2]) > maxX) maxX = rect[0] + rect[2];
			if ((rect[1] + rect[3]) > maxY) maxY = rect[1] + rect[3];
		}
		
		rect[0] = minX;
		rect[1] = minY;
		rect[2] = maxX - minX;
		rect[3] = maxY - minY;
		
		return rect;
	}

	/**
	 * Returns 1 only when a frame has been drawn, that draw was the frame's first (count 0), and
	 * the first layer's rect id is not 63; otherwise it returns 0. With delay 3, a collision is
	 * reported on one draw in three.
	 */
	public int hasCollisionRect(){
		int ret = 0;

		if( !(lastRenderedFrame != -1 && lastCount  <= 0) )
			return 0;

		int packId = id >> 10;
		if( (int)((animationData[ packId ][ id & 1023 ][lastRenderedFrame][ 0 ] >>> 58) & 0b111111) != 63 )
			ret = 1;
		return ret;
	}

	/**
	 * Reads the rect id from the first layer of the last drawn frame, so draw must have run first.
	 * The four bytes, lowest first, go to entries 0 to 3 as signed values: 0x0A14FB05 gives 5, -5,
	 * 20, 10. Returns the shared collRect.
	 */
	public int[] getCollisionRect(){
		int packId = id >> 10;
		int rectId = (int)((animationData[ packId ][ id & 1023 ][lastRenderedFrame][0]>>>58) & 0b111111);
		collRect[ 0 ] = (byte) (collisionRects[ packId ][ rectId ]       & 0xff);
		collRect[ 1 ] = (byte) (collisionRects[ packId ][ rectId ] >> 8  & 0xff);
		collRect[ 2 ] = (byte) (collisionRects[ packId ][ rectId ] >> 16 & 0xff);
		collRect[ 3 ] = (byte) (collisionRects[ packId ][ rectId ] >>> 24& 0xff);
		return collRect;
	}
	
	/**
	 * Drops every package except 1, 10 and 22, clearing each image slot before releasing the
	 * array. A freed package must be loaded again with init before it is drawn.
	 */
	public static void freeExtData() {
		int br = 10;
		int logo = 22;
		int first = 1;
		for (int i = 0; i < numAnimPackages; i++) {
			if (i != br && i != logo && i != first) {
				animationData[i] = null;
				delays[i] = null;
				if (sprites[i] != null) {
					for (int ii = 0; ii < sprites[i].length; ii++) {
						sprites[i][ii] = null;
					}
				}
				sprites[i] = null;
				collisionRects[i] = null;
				colorPalette[i] = null;
				if (AppCtrl.HD && etoPNG(i)) {
					animationRects[i] = null;
				}

			}
		}
		Core.gc();
	}


	/**
	 * Releases one package's tables the same way; its animation ids cannot be drawn until init
	 * reloads it.
	 */
	public static void freeData(int packId) {
		animationData[packId] = null;
		delays[packId] = null;
		if (sprites[packId] != null) {
			for (int ii = 0; ii < sprites[packId].length; ii++) {
				sprites[packId][ii] = null;
			}
		}
		sprites[packId] = null;
		collisionRects[packId] = null;
		colorPalette[packId] = null;
		if (AppCtrl.HD && etoPNG(packId)) {
				animationRects[packId] = null;
		}
		Core.gc();
	}

	
	/**
	 * Restores playback defaults, keeping id, color, alignment and fragment bounds. With
	 * lastRenderedFrame at -1, hasCollisionRect returns 0 until the next draw.
	 */
	public void reset(){
		currentFrame = 0;
		delay = 1;
		lastRenderedFrame = -1;
		customDelay = 0;
		lastCount = 0;
		count = 0;
		
		frameIncrement = 1;
		autoPlay = true;
		show = true;
		play = true;
		needFastChange = false;
		fragment = false;
		reversAnim = false;
		playOnce = false;
	}
	
	/**
	 * Returns the sprite of the frame's last layer. color is a raw palette value; 0 selects
	 * variant 0 without a lookup.
	 */
	public static final Image getImage(int animId, int frame, int color) {
		int pack = animId >> 10;
		int spriteId = (int)((animationData[pack][animId & 1023][frame][animationData[pack][animId & 1023][frame].length - 1] >> 28) & 1023);
		int colorId = 0;
		int cPalLength = colorPalette[pack] == null ? 1 : colorPalette[pack].length;
		if (color != 0) {
			colorId = getColorId(pack, color);
		}
		return sprites[pack][spriteId * cPalLength + colorId];
	}
	
	/**
	 * Maps a raw palette value to its index by linear search, returning 0 when the value is
	 * missing or the package has no palette. Entries are signed bytes, so values above 127 match
	 * only when passed as their negative byte value.
	 */
	public static final int getColorId(int packId, int _color) {
		if (colorPalette[packId] != null) {
			for (int i = 0; i < colorPalette[packId].length; i++) {
				if (_color == colorPalette[packId][i])
					return i;
			}
			return 0;
		}
		return 0;
	}
	
	/**
	 * Stores the palette index, so later draws use that variant.
	 */
	public final void setColor(int color) {
		cureAnimColor = getColorId(id >> 10, color);
	}
	
	/**
	 * Packages listed here use PNG textures and atlas regions in HD mode; all others read .pak
	 * image packs.
	 */
	private static final int [] spisok = {1,3,11,12,14,17,18,19,20,22,23};
	private static boolean etoPNG(int nom) {
		for(int ii = 0; ii < spisok.length; ii++) {
			if (nom == spisok[ii]) return true;
		}
		return false;
	}

}
