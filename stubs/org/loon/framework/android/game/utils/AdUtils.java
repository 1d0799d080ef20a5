// Stand-in for the LGame class org.loon.framework.android.game.utils.AdUtils: shows no ads.
package org.loon.framework.android.game.utils;

import android.app.Activity;

import org.loon.framework.android.game.Location;

public class AdUtils {

	public static void setInterstitialPublisherId(String id) {
	}

	public static void createAdView(Activity activity, Location location, int id) {
	}
}
