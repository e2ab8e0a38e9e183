package app.install;

import java.util.List;

/** The install gates: the install payload is sent only once every gate is met. */
public final class DependencyChecker {
    private final List<? extends PropertyHolder> gates;

    public DependencyChecker(List<? extends PropertyHolder> gates) {
        this.gates = gates;
    }

    public ResultFlags check(boolean wait) {
        // One disabled gate fails the check, and an empty list passes.
        for (PropertyHolder gate : gates) {
            if (!gate.isEnabled()) {
                return new ResultFlags(false, false, 0L);
            }
        }
        return new ResultFlags(true, false, 0L);
    }
}
