// Stand-in for the MIDP class javax.microedition.lcdui.Canvas: a plain class that paints into an
// off-screen android.graphics.Bitmap and owns the android.view.View that shows it.
package javax.microedition.lcdui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public abstract class Canvas {

	/** Logical size: the display's size in dp */
	private final int width, height;
	/** The latest frame; paint writes it and the View reads it under its lock */
	final Bitmap frame;
	private final Graphics g;
	private volatile boolean pending;
	/** Made by Display.setCurrent; null while the canvas was never shown */
	volatile CanvasView view;

	protected Canvas() {
		Configuration conf = Resources.getSystem().getConfiguration();
		width = conf.screenWidthDp;
		height = conf.screenHeightDp;
		frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		frame.setDensity(Bitmap.DENSITY_NONE);
		frame.eraseColor(0xff000000);
		g = new Graphics(new android.graphics.Canvas(frame));
	}

	/** The View always fills the window */
	public void setFullScreenMode(boolean mode) {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Asks for a frame; serviceRepaints paints it */
	public final void repaint() {
		pending = true;
	}

	/** Paints the asked-for frame now, on the calling thread, and returns when it is done */
	public final void serviceRepaints() {
		CanvasView v = view;
		if (!pending || v == null) {
			return;
		}
		synchronized (frame) {
			pending = false;
			g.reset(width, height);
			try {
				paint(g);
			} catch (RuntimeException e) {
				// As in MIDP, an exception in paint does not reach the caller
				Log.e("Canvas", "paint", e);
			}
		}
		v.postInvalidate();
	}

	protected abstract void paint(Graphics g);

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/** The View that shows the frame stretched over itself, and gives input back to the canvas */
	static class CanvasView extends View {

		private final Canvas canvas;
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Rect dst = new Rect();

		CanvasView(Context context, Canvas canvas) {
			super(context);
			this.canvas = canvas;
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			dst.set(0, 0, getWidth(), getHeight());
			synchronized (canvas.frame) {
				c.drawBitmap(canvas.frame, null, dst, paint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			// View pixels back to logical coordinates
			int x = getWidth() > 0 ? (int) (e.getX() * canvas.width / getWidth()) : (int) e.getX();
			int y = getHeight() > 0 ? (int) (e.getY() * canvas.height / getHeight()) : (int) e.getY();
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				canvas.pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				canvas.pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				canvas.pointerReleased(x, y);
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int code = midpKey(keyCode);
			if (code == 0) {
				return super.onKeyDown(keyCode, event);
			}
			if (event.getRepeatCount() == 0) {
				canvas.keyPressed(code);
			}
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			int code = midpKey(keyCode);
			if (code == 0) {
				return super.onKeyUp(keyCode, event);
			}
			canvas.keyReleased(code);
			return true;
		}

		/** Android key code to MIDP key code: arrows -1..-4, fire -5, soft keys -6/-7, '0'..'9'; 0 if none */
		private static int midpKey(int keyCode) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				return -1;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return -2;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return -3;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return -4;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return -5;
			case KeyEvent.KEYCODE_SOFT_LEFT:
				return -6;
			case KeyEvent.KEYCODE_SOFT_RIGHT:
				return -7;
			case KeyEvent.KEYCODE_STAR:
				return '*';
			case KeyEvent.KEYCODE_POUND:
				return '#';
			default:
				if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
					return '0' + keyCode - KeyEvent.KEYCODE_0;
				}
				return 0;
			}
		}
	}
}
