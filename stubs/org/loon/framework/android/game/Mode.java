// Stand-in for the LGame enum org.loon.framework.android.game.Mode: how the game screen fits the window.
package org.loon.framework.android.game;

public enum Mode {
	/** Stretched over the whole window */
	Fill
}
