package app.install;

import java.io.InputStream;

/** An octet-string element whose contents can be read as a stream. */
public interface OctetElement {
    /**
     * OctetData returns a fresh stream from the first byte on each call.
     */
    InputStream openStream();
}
