/*
 * Converts a File, a URI or any other value's string form to a URL. It returns null when any step
 * throws, such as for a malformed string.
 */
package app.install;

import java.io.File;
import java.net.URI;
import java.net.URL;

public class ObjectToUrlConverter extends BaseConverter {

	private static final long serialVersionUID = 1L;

	@Override
	public URL convertInternal(final Object value) {
		try {
			if (value instanceof File) {
				return ((File) value).toURI().toURL();
			} else if (value instanceof URI) {
				return ((URI) value).toURL();
			} else {
				return new URL(convertToStr(value));
			}
		} catch (final Exception e) {
			return null;
		}
	}
}
