// Stand-in for the MIDP class javax.microedition.midlet.MIDlet, written as an android.app.Activity
// (with the extras of the LGame layer: getMode, getMIDlet, setupAds, destroy).
package javax.microedition.midlet;

import java.io.File;

import android.app.Activity;
import android.os.Bundle;

import javax.microedition.rms.RecordStore;

import org.loon.framework.android.game.Mode;

public abstract class MIDlet extends Activity {

	/** Set by notifyDestroyed: the MIDlet ended itself, so destroyApp is not called */
	private volatile boolean destroyedByApp;

	/** startApp runs once, here: a resume after a pause reaches the Canvas as showNotify */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The suite's record stores live in the app's files folder
		RecordStore.home = new File(getFilesDir(), "rms");
		try {
			startApp();
		} catch (MIDletStateChangeException e) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseApp();
	}

	@Override
	protected void onDestroy() {
		if (!destroyedByApp) {
			try {
				destroyApp(true);
			} catch (MIDletStateChangeException e) {
			}
		}
		super.onDestroy();
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** May be called from any thread; finishes the activity on the UI thread */
	public final void notifyDestroyed() {
		destroyedByApp = true;
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}

	/** How the game screen is fitted to the window */
	public Mode getMode() {
		return Mode.Fill;
	}

	public MIDlet getMIDlet() {
		return this;
	}

	/** Ads: shows none */
	public void setupAds() {
	}

	/** Ads: removes none (public, as Context.destroy is) */
	public void destroy() {
	}
}
