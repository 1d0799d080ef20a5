// Stand-in for the MIDP class javax.microedition.lcdui.Graphics, written on android.graphics.Canvas.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	/**
	 * drawRegion transforms 0..7 (NONE, MIRROR_ROT180, MIRROR, ROT180, MIRROR_ROT270, ROT90,
	 * ROT270, MIRROR_ROT90) as {a, b, c, d}: region point (x, y) goes to (a*x + b*y, c*x + d*y),
	 * then is moved back into the destination box.
	 */
	private static final int[][] TRANS = {
		{ 1, 0, 0, 1 }, { 1, 0, 0, -1 }, { -1, 0, 0, 1 }, { -1, 0, 0, -1 },
		{ 0, 1, 1, 0 }, { 0, -1, 1, 0 }, { 0, 1, -1, 0 }, { 0, -1, -1, 0 } };

	private final android.graphics.Canvas c;
	/** Save count of the pristine canvas: identity matrix, no clip */
	private final int level0;
	private int tx, ty;
	private int color;
	private Font font;
	/** Primitives: opaque and not antialiased, so 1 pixel wide fills stay exact */
	private final Paint fill = new Paint();
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
	private final Paint image = new Paint();
	private final Matrix matrix = new Matrix();
	private final Rect src = new Rect();
	private final Rect dst = new Rect();

	Graphics(android.graphics.Canvas c) {
		this.c = c;
		level0 = c.getSaveCount();
		fill.setStyle(Paint.Style.FILL);
		image.setFilterBitmap(false);
	}

	/** The state paint starts with: full clip of w x h, no translation, black, default font */
	void reset(int w, int h) {
		tx = 0;
		ty = 0;
		setClip(0, 0, w, h);
		setColor(0);
		font = null;
		setFont(null);
	}

	/** Replaces the clip (it may widen it again), given in translated coordinates */
	public void setClip(int x, int y, int width, int height) {
		c.restoreToCount(level0);
		c.save();
		c.clipRect(x + tx, y + ty, x + tx + Math.max(width, 0), y + ty + Math.max(height, 0));
		c.translate(tx, ty);
	}

	/** Moves the origin; the clip stays where it is on the screen */
	public void translate(int x, int y) {
		tx += x;
		ty += y;
		c.translate(x, y);
	}

	/** 0xRRGGBB; the high byte is ignored */
	public void setColor(int RGB) {
		color = 0xff000000 | RGB;
		fill.setColor(color);
		text.setColor(color);
	}

	public void setFont(Font f) {
		if (f == null) {
			f = Font.getDefaultFont();
		}
		if (f != font) {
			font = f;
			text.set(f.paint);
			text.setColor(color);
			text.getFontMetricsInt(fm);
		}
	}

	public void fillRect(int x, int y, int width, int height) {
		if (width > 0 && height > 0) {
			c.drawRect(x, y, x + width, y + height, fill);
		}
	}

	/** arcWidth and arcHeight are the diameters of the corner arcs */
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		if (width > 0 && height > 0) {
			c.drawRoundRect(new RectF(x, y, x + width, y + height), arcWidth / 2f, arcHeight / 2f, fill);
		}
	}

	/** Anchor: LEFT, HCENTER or RIGHT with TOP, BASELINE or BOTTOM; 0 is TOP | LEFT */
	public void drawString(String str, int x, int y, int anchor) {
		if ((anchor & HCENTER) != 0) {
			x -= Math.round(text.measureText(str)) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= Math.round(text.measureText(str));
		}
		if ((anchor & BASELINE) == 0) {
			if ((anchor & BOTTOM) != 0) {
				y -= fm.descent + fm.leading;
			} else {
				y -= fm.ascent;
			}
		}
		c.drawText(str, x, y, text);
	}

	/** Anchor: LEFT, HCENTER or RIGHT with TOP, VCENTER or BOTTOM; 0 is TOP | LEFT */
	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.bitmap;
		c.drawBitmap(b, x - anchorX(anchor, b.getWidth()), y - anchorY(anchor, b.getHeight()), image);
	}

	/** Draws a region of src turned by transform (0..7), its anchor point at (x_dest, y_dest) */
	public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform,
			int x_dest, int y_dest, int anchor) {
		Bitmap b = src.bitmap;
		if (x_src < 0 || y_src < 0 || width < 0 || height < 0 || x_src + width > b.getWidth()
				|| y_src + height > b.getHeight() || transform < 0 || transform > 7) {
			throw new IllegalArgumentException("region " + x_src + "," + y_src + " " + width + "x" + height
					+ " transform " + transform);
		}
		int[] t = TRANS[transform];
		// Size of the turned region, and the shift that brings it back to (0, 0)
		int w = transform < 4 ? width : height;
		int h = transform < 4 ? height : width;
		int ox = (t[0] < 0 || t[1] < 0) ? w : 0;
		int oy = (t[2] < 0 || t[3] < 0) ? h : 0;
		matrix.setValues(new float[] { t[0], t[1], ox, t[2], t[3], oy, 0, 0, 1 });
		c.save();
		c.translate(x_dest - anchorX(anchor, w), y_dest - anchorY(anchor, h));
		c.concat(matrix);
		this.src.set(x_src, y_src, x_src + width, y_src + height);
		dst.set(0, 0, width, height);
		c.drawBitmap(b, this.src, dst, image);
		c.restore();
	}

	/** 0xAARRGGBB pixels, rows scanlength apart; alpha is blended only if processAlpha */
	@SuppressWarnings("deprecation")
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
			boolean processAlpha) {
		if (width <= 0 || height <= 0) {
			return;
		}
		if (!processAlpha) {
			int[] opaque = new int[width * height];
			for (int j = 0; j < height; j++) {
				for (int i = 0; i < width; i++) {
					opaque[j * width + i] = 0xff000000 | rgbData[offset + j * scanlength + i];
				}
			}
			rgbData = opaque;
			offset = 0;
			scanlength = width;
		}
		c.drawBitmap(rgbData, offset, scanlength, x, y, width, height, true, image);
	}

	private static int anchorX(int anchor, int w) {
		return (anchor & HCENTER) != 0 ? w / 2 : (anchor & RIGHT) != 0 ? w : 0;
	}

	private static int anchorY(int anchor, int h) {
		return (anchor & VCENTER) != 0 ? h / 2 : (anchor & BOTTOM) != 0 ? h : 0;
	}
}
