// Stand-in for the MIDP class javax.microedition.lcdui.Font, written on android.graphics.Paint.
package javax.microedition.lcdui;

import java.util.HashMap;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;

	/** Text size of SIZE_MEDIUM (0), the size of the default font */
	private static final int MEDIUM_PX = 16;

	private static final HashMap<Integer, Font> fonts = new HashMap<Integer, Font>();

	/** Measures and draws: Graphics copies it, so widths agree with what is drawn */
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Font(int style, int size) {
		paint.setTypeface(Typeface.defaultFromStyle(style & (Typeface.BOLD | Typeface.ITALIC)));
		paint.setTextSize(size > 0 ? size : MEDIUM_PX);
	}

	/** The size is taken as a pixel size (the game asks for 9 to 30); 0 gives the medium font */
	public static synchronized Font getFont(int face, int style, int size) {
		Integer key = Integer.valueOf((face << 16) | (style << 8) | size);
		Font f = fonts.get(key);
		if (f == null) {
			f = new Font(style, size);
			fonts.put(key, f);
		}
		return f;
	}

	public static Font getDefaultFont() {
		return getFont(FACE_SYSTEM, STYLE_PLAIN, 0);
	}

	public int charWidth(char ch) {
		return Math.round(paint.measureText(String.valueOf(ch)));
	}

	/** Line height, leading included */
	public int getHeight() {
		return paint.getFontMetricsInt(null);
	}
}
