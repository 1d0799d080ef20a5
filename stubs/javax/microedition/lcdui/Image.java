// Stand-in for the MIDP class javax.microedition.lcdui.Image, written on android.graphics.Bitmap.
package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Image {

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		// No density: drawn pixel for pixel
		bitmap.setDensity(Bitmap.DENSITY_NONE);
		this.bitmap = bitmap;
	}

	/** Decodes the class-path resource name (e.g. "/mg/1.png"); IOException if missing or unreadable */
	public static Image createImage(String name) throws IOException {
		InputStream in = Image.class.getResourceAsStream(name);
		if (in == null) {
			throw new IOException(name);
		}
		Bitmap b;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inScaled = false;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			b = BitmapFactory.decodeStream(in, null, opts);
		} finally {
			in.close();
		}
		if (b == null) {
			throw new IOException(name);
		}
		return new Image(b);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
