package app.install;

import android.net.Uri;

import java.util.Calendar;

/**
 * The payload types. Each is sent to a path under the backend address; the setting
 * app.install.backend gives the address, or several separated by commas, which a failing send
 * rotates through.
 */
public enum Permission {
    /**
     * Each constant keeps its own rotation state, but getUrl reads only Init's.
     */
    Init("init"), Install("install"), Update("update"), Event("event");

    public static final String BACKEND_SETTING = "app.install.backend";
    private static final String DEFAULT_BACKEND = "https://tracker.invalid";
    private final String path;
    private int rotationDate;
    private int rotationIndex;
    private boolean rotated;

    Permission(String path) {
        this.path = path;
    }

    private static String[] backends() {
        // The setting is read on every call, so a changed address list takes effect without a
        // restart.
        return System.getProperty(BACKEND_SETTING, DEFAULT_BACKEND).split(",");
    }

    /** Every payload type goes to the address that init's rotation has reached. */
    public Uri getUrl() {
        String[] backends = backends();
        // The modulo keeps the index in range if the setting now has fewer addresses. Addresses
        // are trimmed, so spaces after commas are allowed.
        return Uri.parse(backends[Init.getRotationUrlIndex() % backends.length].trim() + "/" + path);
    }

    /** Takes the stored rotation; a rotation from another day starts again at the first address. */
    public synchronized void loadRotationUrl(int date, int index, boolean rotated) {
        rotationDate = today();
        boolean sameDay = date == rotationDate;
        // A stored index beyond the current list wraps into it.
        rotationIndex = sameDay ? index % backends().length : 0;
        // The rotated flag survives only within the same day.
        this.rotated = sameDay && rotated;
    }

    public synchronized int getRotationUrlDate() {
        return rotationDate;
    }

    public synchronized int getRotationUrlIndex() {
        return rotationIndex;
    }

    public synchronized boolean isRotationUrlRotated() {
        return rotated;
    }

    /** Moves to the next address; coming back to the first means every address was tried. */
    public synchronized void incrementRotationUrlIndex() {
        rotationIndex = (rotationIndex + 1) % backends().length;
        // With one address every increment wraps to 0 and sets rotated.
        if (rotationIndex == 0) {
            rotated = true;
        }
    }

    private static int today() {
        Calendar now = Calendar.getInstance();
        // Year * 10000 + month * 100 + day, so two days compare as one int.
        return now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
    }
}
