/*
 * Contract for a named item list with an enabled flag.
 */
package app.install;

import java.util.List;

public interface PropertyHolder {
    String getName();

    List getItems();

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
