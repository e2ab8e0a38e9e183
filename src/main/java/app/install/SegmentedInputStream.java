/*
 * Presents a sequence of octet-string elements from an ElementParser as one continuous byte
 * stream. The next segment is fetched only when the current one is exhausted: a tag byte is read
 * and the element it starts is parsed. Any element that is not an OctetElement raises an
 * IOException. first is true until a segment is opened, so after the stream has started and run
 * out, later reads return -1 without touching the parser.
 */
package app.install;

import java.io.IOException;
import java.io.InputStream;

public final class SegmentedInputStream extends InputStream {
	public InputStream current;
	public boolean first = true;
	public final ElementParser source;

	public SegmentedInputStream(ElementParser source) {
		this.source = source;
	}

	public final OctetElement nextSegment() throws IOException {
		ElementParser parser = this.source;
		// A negative tag means the underlying input ended, which ends the sequence.
		int tag = parser.in.read();
		Asn1Encodable element;
		if (tag < 0) {
			element = null;
		} else {
			element = parser.readElement(tag);
		}
		if (element == null) {
			return null;
		}
		if (!(element instanceof OctetElement)) {
			throw new IOException("unknown object encountered: " + String.valueOf(element.getClass()));
		}
		return (OctetElement) element;
	}

	@Override
	public final int read() throws IOException {
		if (this.current == null) {
			if (!this.first) {
				return -1;
			}
			OctetElement seg = this.nextSegment();
			if (seg == null) {
				return -1;
			}
			this.first = false;
			this.current = seg.openStream();
		}

		while (true) {
			int vbyte = this.current.read();
			if (vbyte >= 0) {
				return vbyte;
			}

			OctetElement seg = this.nextSegment();
			if (seg == null) {
				this.current = null;
				return -1;
			}

			this.current = seg.openStream();
		}
	}

	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		int totalBytes = -1;
		int index = 0;
		if (this.current == null) {
			if (!this.first) {
				return -1;
			}
			OctetElement seg = this.nextSegment();
			if (seg == null) {
				return -1;
			}
			this.first = false;
			this.current = seg.openStream();
		}

		while (true) {
			// Keeps filling until len bytes are read, switching segments whenever one ends. With
			// len 10 over segments of 4 and 3 bytes, it returns 7 when the input ends; len 0
			// returns 0.
			int result = this.current.read(b, off + index, len - index);
			if (result >= 0) {
				index += result;
				if (index == len) {
					return index;
				}
				continue;
			}

			OctetElement seg = this.nextSegment();
			if (seg == null) {
				this.current = null;
				// Gives the partial count, or -1 when the input ended before any byte was read.
				return index >= 1 ? index : totalBytes;
			}

			this.current = seg.openStream();
		}
	}
}
