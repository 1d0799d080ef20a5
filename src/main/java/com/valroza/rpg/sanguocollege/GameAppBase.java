/*
 * Runs the game as a MIDlet. startApp creates a GameViewBase, makes it the current display and
 * starts its flipping, then sets up ads. destroyApp drops the view and onPause forwards to its
 * hideNotify. showAds and hideAds update isAdHidden before calling setupAds or destroy.
 */
package com.valroza.rpg.sanguocollege;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.loon.framework.android.game.Location;
import org.loon.framework.android.game.Mode;
import org.loon.framework.android.game.utils.AdUtils;

public class GameAppBase extends MIDlet {


	protected LinearLayout layout;
	/** The game view. */
	public GameViewBase m_GameViewBase;
	private AdView adView;
	public boolean isAdHidden=false;

	@Override
	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		m_GameViewBase = null;

	}

	@Override
	protected void pauseApp() {

	}

	@Override
	protected void startApp() throws MIDletStateChangeException {
		// Each call builds a new view, and ad setup runs only after that view is current and
		// flipping.
		m_GameViewBase = new GameViewBase(this);
		Display.getDisplay(this).setCurrent(m_GameViewBase);
		m_GameViewBase.startFlip();
		AdUtils.setInterstitialPublisherId( "YOUR_ADMOB_PUBLISHER_ID");
		AdUtils.createAdView(this, Location.LEFT, 0);
	}
	
	public void showAds() {
	
		// isAdHidden is false while ads are being set up.
		isAdHidden=false;
		setupAds();
		
	}	
	public void hideAds() {
		
		// isAdHidden is set to true before destroy runs.
		isAdHidden=true;
		destroy();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Relies on the view created in startApp, so startApp must have run and destroyApp must
		// not have cleared the field.
		m_GameViewBase.hideNotify();

	}

	

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public Mode getMode() {
		return Mode.Fill;
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog=null;
		// Only id 99 builds a dialog, with OK and Cancel buttons whose handlers do nothing; any
		// other id returns null.
		if(id==99)
		{
			dialog = new AlertDialog.Builder(getMIDlet())
			.setMessage(R.string.message)
			.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog,
						int which) {

				}
			})
			.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {

				}
			})
			.create();
		}


		return dialog;
	}

}
