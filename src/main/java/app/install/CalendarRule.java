/*
 * Contract for writing one calendar-based piece of text into an Appendable, plus a length estimate
 * for it.
 */
package app.install;

import java.io.IOException;
import java.util.Calendar;

public interface CalendarRule {
	void appendTo(Calendar calendar, Appendable buffer) throws IOException;

	int estimateLength();
}
