// Stand-in for the LGame enum org.loon.framework.android.game.Location: where an ad would sit.
package org.loon.framework.android.game;

public enum Location {
	LEFT
}
