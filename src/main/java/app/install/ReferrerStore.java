/*
 * Restores a previous session from saved SharedPreferences into the live session, install profile
 * and launch state. restoreSession tries two sources in order: first a full record from one
 * preferences file, then a reduced record assembled from two other files. The first source that
 * yields a non-empty id is built into a SavedSession and passed to applySession. If neither source
 * yields one, nothing is changed and only a debug line is logged. applySession writes each
 * restored value both to the in-memory field and to the owner's storage.
 */
package app.install;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public abstract class ReferrerStore {
    public static final TaskContext LOG;

    static {
        LoggerFactory provider = Util.getLoggerFactory();
        LOG = Loggers.create(provider, provider, StringTable.get(-162231871873610L), StringTable.get(-162266231611978L));
    }

    public static void restoreSession(Context context, long maxAgeSec, SessionState sessionState, InstallProfile since, LaunchState completeLaunch) {
        LOG.debug(StringTable.get(-159813805285962L));
        // Worked example: maxAgeSec 7,200,000 gives maxSessionAge 3,600,000 and defAge 3,600, so a
        // missing stored age reads back as 3,600 × 1000 = 3,600,000.
        long maxSessionAge = maxAgeSec - 3600000L;
        SavedSession local = null;
        try {
            // The stored values are ints, so the default is scaled down by 1000 here and the read
            // values are scaled back up by 1000.
            int defAge = (int) (maxSessionAge / 1000L);

            SharedPreferences prefSdk = context.getSharedPreferences(StringTable.get(-160535359791690L), Context.MODE_PRIVATE);
            String xid = prefSdk.getString(StringTable.get(-160556834628170L), StringTable.get(-160634144039498L));
            xid = xid.replace(StringTable.get(-160638439006794L), StringTable.get(-160664208810570L));
            long xus = prefSdk.getInt(StringTable.get(-160668503777866L), defAge) * 1000L;
            // The launch count defaults to 1 when nothing is stored.
            long xuc = prefSdk.getInt(StringTable.get(-160745813189194L), 1);
            boolean inFirstSession = prefSdk.getBoolean(StringTable.get(-160801647764042L), true);
            // The fallback for this value and the next one depends on the first-session flag. The
            // flag gives 0 here, while without it the defaults are 1 and defAge × 1000.
            long firstSessionTimestamp = prefSdk.getInt(StringTable.get(-160883252142666L),
                    inFirstSession ? 0 : 1);
            long firstSessionWebViewTimestampt = prefSdk.getInt(StringTable.get(-160943381684810L),
                    inFirstSession ? 0 : defAge) * 1000L;

            String wid = prefSdk.getString(StringTable.get(-161020691096138L), StringTable.get(-161123770311242L));
            wid = wid.replace(StringTable.get(-161128065278538L), StringTable.get(-161153835082314L));
            // This stays null when the key is absent, so applySession can tell "never stored"
            // apart from false and leave the install flag unchanged.
            Boolean isfs = null;
            if (prefSdk.contains(StringTable.get(-161158130049610L))) {
                isfs = prefSdk.getBoolean(StringTable.get(-161239734428234L), false);
            }

            String sessionstart = prefSdk.getString(StringTable.get(-161321338806858L), StringTable.get(-161377173381706L));
            sessionstart = sessionstart.replace(StringTable.get(-161381468349002L), StringTable.get(-161407238152778L));
            JsonMap sessionData = JsonMap.parse(sessionstart, true);

            String rur = prefSdk.getString(StringTable.get(-161411533120074L), StringTable.get(-161458777760330L));
            rur = rur.replace(StringTable.get(-161463072727626L), StringTable.get(-161488842531402L));

            // The same applies here: if the key is missing, prefIq stays null and the launch flag
            // is not overwritten.
            Boolean prefIq = null;
            if (prefSdk.contains(StringTable.get(-161493137498698L))) {
                prefIq = prefSdk.getBoolean(StringTable.get(-161570446910026L), true);
            }

            // An empty id means this source holds no session, so local stays null and the fallback
            // source is tried.
            if (!TextUtils.isEmpty(xid)) {
                local = new SavedSession(xid, xus, xuc, firstSessionTimestamp, firstSessionWebViewTimestampt);
                local.secondaryId = wid;
                local.installFlag = isfs;
                local.launchData = sessionData;
                local.launchValue = rur;
                local.launchFlag = prefIq;
            }
        } catch (Exception e) {
            LOG.debug(StringTable.get(-161647756321354L) + e.getMessage());
        }

        SavedSession chk = local;
        if (chk != null) {
            LOG.debug(StringTable.get(-160105863062090L));
            applySession(chk, sessionState, since, completeLaunch);
            return;
        }

        try {
            SharedPreferences prefChk = context.getSharedPreferences(StringTable.get(-161806670111306L), Context.MODE_PRIVATE);

            SharedPreferences tagPrefChk = context.getSharedPreferences(StringTable.get(-161832439915082L),
                    Context.MODE_PRIVATE);
            String tagm = tagPrefChk.getString(StringTable.get(-161871094620746L), StringTable.get(-161948404032074L));
            tagm = tagm.replace(StringTable.get(-161952698999370L), StringTable.get(-161978468803146L));

            // The first-session flag is true only if the boolean is set and the other key is
            // absent.
            boolean inFirstSession = prefChk.getBoolean(StringTable.get(-161982763770442L), false);
            inFirstSession &= !prefChk.contains(StringTable.get(-162038598345290L));

            long firstSessionTimestamp = inFirstSession ? 1L : 0L;
            // The reduced record has no timing values of its own, so maxSessionAge stands in for
            // the age, and the launch count is fixed at 1.
            long firstSessionWebViewTimestampt = inFirstSession ? maxSessionAge : 0L;

            if (!TextUtils.isEmpty(tagm)) {
                chk = new SavedSession(tagm, maxSessionAge, 1L,
                        firstSessionTimestamp, firstSessionWebViewTimestampt);
            }
        } catch (Exception e) {
            LOG.debug(StringTable.get(-162072958083658L) + e.getMessage());
        }

        if (chk != null) {
            LOG.debug(StringTable.get(-160217532211786L));
            applySession(chk, sessionState, since, completeLaunch);
            return;
        }

        LOG.debug(StringTable.get(-160329201361482L));
    }

    /**
     * Copies the session id to two storage keys, then start time and launch count. Next come the
     * first-launch values, and finally the optional secondary id, install flag, launch data,
     * launch value and launch flag.
     */
    public static void applySession(SavedSession chk, SessionState sessionState,
                                    InstallProfile since, LaunchState completeLaunch) {
        String id = chk.id;
        // The field and its stored copy are updated under the owner's lock, so other code locking
        // the same object never sees one changed without the other.
        synchronized (sessionState) {
            sessionState.id = id;
            ((KeyValueStore) sessionState.storage).putString(StringTable.get(-159195329995338L), id);
        }

        String storedId = chk.id;
        synchronized (sessionState) {
            ((KeyValueStore) sessionState.storage).putString(StringTable.get(-159259754504778L), storedId);
        }

        long startTime = chk.startTimeMillis;
        synchronized (sessionState) {
            sessionState.startTimeMillis = startTime;
            ((KeyValueStore) sessionState.storage).putLong(StringTable.get(-158675638952522L), startTime);
        }

        long launchCount = chk.launchCount;
        synchronized (sessionState) {
            sessionState.launchCount = launchCount;
            ((KeyValueStore) sessionState.storage).putLong(StringTable.get(-158800193004106L), launchCount);
        }

        since.setFirstLaunch(chk.firstLaunch);
        since.setFirstLaunchTime(chk.firstLaunchTimeMillis);

        if (!TextUtils.isEmpty(chk.secondaryId)) {
            sessionState.setSecondaryId(chk.secondaryId);
        }

        Boolean installFlag = chk.installFlag;
        if (installFlag != null) {
            boolean flag = installFlag;
            synchronized (since) {
                since.installFlag = flag;
                ((KeyValueStore) since.storage).putBoolean(StringTable.get(-155755061191242L), flag);
            }
        }

        JsonMap sessionstart = chk.launchData;
        // When no launch data was saved, a one-entry map holding the firstLaunch value is stored
        // instead, so the launch data is never left empty.
        if (sessionstart != null && sessionstart.length() > 0) {
            since.setLaunchData(JsonPayload.of(chk.launchData));
        } else {
            sessionstart = JsonMap.empty();
            sessionstart.putLong(StringTable.get(-160509589987914L), chk.firstLaunch);
            since.setLaunchData(JsonPayload.of(sessionstart));
        }

        // An empty launch value is skipped, so the saved value already in completeLaunch is kept.
        if (!TextUtils.isEmpty(chk.launchValue)) {
            String value = chk.launchValue;
            synchronized (completeLaunch) {
                completeLaunch.launchValue = value;
                if (value == null) {
                    ((KeyValueStore) completeLaunch.storage).remove(StringTable.get(-150854503506506L));
                } else {
                    ((KeyValueStore) completeLaunch.storage).putString(StringTable.get(-150948992787018L), value);
                }
            }
        }

        // A null flag means the key was never stored, so the current value is kept.
        Boolean launchFlag = chk.launchFlag;
        if (launchFlag != null) {
            boolean flag = launchFlag;
            synchronized (completeLaunch) {
                completeLaunch.launchFlag = flag;
                ((KeyValueStore) completeLaunch.storage).putBoolean(StringTable.get(-151043482067530L), flag);
            }
        }
    }
}
