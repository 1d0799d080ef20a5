// Stand-in for the MIDP class javax.microedition.lcdui.Display: puts the current Canvas's View
// into the MIDlet's activity and tells the Canvas when the activity comes back from a pause.
package javax.microedition.lcdui;

import java.util.WeakHashMap;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.microedition.midlet.MIDlet;

public class Display {

	private static final WeakHashMap<MIDlet, Display> displays = new WeakHashMap<MIDlet, Display>();

	private final MIDlet midlet;
	private Canvas current;
	private boolean paused;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
		midlet.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityPaused(Activity a) {
				paused = true;
			}

			public void onActivityResumed(Activity a) {
				// Only a resume after a pause: the first show is started by the MIDlet itself
				if (paused && current != null) {
					current.showNotify();
				}
				paused = false;
			}

			public void onActivityCreated(Activity a, Bundle b) {
			}

			public void onActivityStarted(Activity a) {
			}

			public void onActivityStopped(Activity a) {
			}

			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}

			public void onActivityDestroyed(Activity a) {
			}
		});
	}

	public static synchronized Display getDisplay(MIDlet m) {
		Display d = displays.get(m);
		if (d == null) {
			d = new Display(m);
			displays.put(m, d);
		}
		return d;
	}

	/** Shows the canvas: its View becomes the activity's content (at once when on the UI thread) */
	public void setCurrent(final Canvas next) {
		current = next;
		midlet.runOnUiThread(new Runnable() {
			public void run() {
				if (next.view == null) {
					next.view = new Canvas.CanvasView(midlet, next);
				}
				midlet.setContentView(next.view);
				next.view.requestFocus();
			}
		});
	}
}
