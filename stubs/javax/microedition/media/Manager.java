// Stand-in for the MMAPI class javax.microedition.media.Manager: makes silent Players.
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Manager {

	/** Reads the whole track; a stream that is not a MIDI file (no "MThd" header) is refused */
	public static Player createPlayer(InputStream stream, String type) throws IOException {
		if (stream == null) {
			throw new IllegalArgumentException("no stream");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = stream.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		stream.close();
		byte[] data = out.toByteArray();
		if (data.length < 4 || data[0] != 'M' || data[1] != 'T' || data[2] != 'h' || data[3] != 'd') {
			throw new IOException("not a MIDI file: " + type);
		}
		return new Player();
	}
}
