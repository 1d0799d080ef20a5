// Stand-in for the MMAPI interface javax.microedition.media.Player: a silent player that keeps its
// state (realized, prefetched, started, closed) and loop count, and makes no sound.
package javax.microedition.media;

public class Player {

	public static final int CLOSED = 0;
	public static final int UNREALIZED = 100;
	public static final int REALIZED = 200;
	public static final int PREFETCHED = 300;
	public static final int STARTED = 400;

	private int state = UNREALIZED;
	private int loopCount = 1;

	Player() {
	}

	public void realize() {
		checkClosed();
		if (state < REALIZED) {
			state = REALIZED;
		}
	}

	public void prefetch() {
		realize();
		if (state < PREFETCHED) {
			state = PREFETCHED;
		}
	}

	public void start() {
		prefetch();
		state = STARTED;
	}

	public void stop() {
		checkClosed();
		if (state == STARTED) {
			state = PREFETCHED;
		}
	}

	public void close() {
		state = CLOSED;
	}

	/** -1 plays forever, n > 0 plays n times */
	public void setLoopCount(int count) {
		checkClosed();
		if (count == 0) {
			throw new IllegalArgumentException("loop count 0");
		}
		if (state == STARTED) {
			throw new IllegalStateException("started");
		}
		loopCount = count;
	}

	public int getState() {
		return state;
	}

	private void checkClosed() {
		if (state == CLOSED) {
			throw new IllegalStateException("closed");
		}
	}
}
