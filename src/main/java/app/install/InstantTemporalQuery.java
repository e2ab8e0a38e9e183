/*
 * Converts any temporal value to an Instant through Instant.from, which fails when the fields are
 * missing.
 */
package app.install;

import java.time.Instant;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class InstantTemporalQuery implements TemporalQuery {
    @Override
    public final Object queryFrom(TemporalAccessor temporal) {
        return Instant.from(temporal);
    }
}
