package app.install;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {
    /**
     * Keys into StringTable for the preference file and key names the restore reads. Only the
     * looked-up names matter, not these numbers.
     */
    private static final long FIRST = -160535359791690L, ID = -160556834628170L, START = -160668503777866L,
            IN_FIRST = -160801647764042L, FIRST_LAUNCH = -160883252142666L, FIRST_TIME = -160943381684810L,
            LAUNCH_DATA = -161321338806858L, SECOND = -161806670111306L, TAGS = -161832439915082L,
            TAG = -161871094620746L, SECOND_FLAG = -161982763770442L, SECOND_KEY = -162038598345290L;
    private static final long ONE_HOUR_MILLIS = 3600000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Consent> events = Collections.synchronizedList(new ArrayList<>());
    @Rule
    public final TrackerRule tracker = new TrackerRule();

    private SharedPreferences.Editor prefs(long file) {
        return context.getSharedPreferences(StringTable.get(file), Context.MODE_PRIVATE).edit();
    }

    private JobController restore(long maxAgeSec) {
        JobController controller = new JobController(context, 0L, 0L);
        ReferrerStore.restoreSession(context, maxAgeSec, controller.session, controller.installProfile, controller.launchState);
        return controller;
    }

    private TaskExecutor launch() throws InterruptedException {
        events.clear();
        TaskExecutor executor = TrackerRule.launch(context, events::add);
        TrackerRule.await(() -> events.contains(Consent.InitCompleted));
        return executor;
    }

    @Test
    public void trackerStartedOverSavedPreferencesStoresTheSavedSessionOnce() throws Exception {
        // The start is saved as whole seconds: 42 becomes 42000 ms.
        prefs(FIRST).putString(StringTable.get(ID), "saved").putInt(StringTable.get(START), 42)
                .putInt(StringTable.get(-160745813189194L), 3).commit();
        launch();
        JobController stored = new JobController(context, 0L, 0L);
        assertEquals("saved", stored.session.id);
        assertEquals(42000L, stored.session.startTimeMillis);
        assertEquals(3L, stored.session.launchCount);

        // Once the session is stored, later edits to the saved preferences are not taken up. The
        // next start still reports "saved".
        prefs(FIRST).putString(StringTable.get(ID), "later").commit();
        assertEquals("saved", launch().state.controller.session.id);
    }

    @Test
    public void secondSourceWhenTheFirstHasNoneWithItsFirstSessionRule() {
        // An empty id counts as no session in the first source, so the second source's tag is
        // used.
        prefs(FIRST).putString(StringTable.get(ID), "").commit();
        prefs(TAGS).putString(StringTable.get(TAG), "tag").commit();
        prefs(SECOND).putBoolean(StringTable.get(SECOND_FLAG), true).commit();
        // The start is the argument less one hour: 3600000 + 100500 gives 100500. This source
        // keeps the milliseconds.
        JobController controller = restore(ONE_HOUR_MILLIS + 100500L);
        assertEquals("tag", controller.session.id);
        assertEquals(100500L, controller.session.startTimeMillis);
        assertEquals(1L, controller.session.launchCount);
        assertEquals(1L, controller.installProfile.firstLaunch);
        assertEquals(100500L, controller.installProfile.firstLaunchTime);
        assertEquals(1L, (long) controller.installProfile.launchData.data.optLong(StringTable.get(-160509589987914L), null));

        // With SECOND_KEY present, the second source no longer counts as a first launch, so both
        // first-launch fields are 0.
        prefs(SECOND).putString(StringTable.get(SECOND_KEY), "x").commit();
        controller = restore(ONE_HOUR_MILLIS + 100500L);
        assertEquals(0L, controller.installProfile.firstLaunch);
        assertEquals(0L, controller.installProfile.firstLaunchTime);
    }

    @Test
    public void firstSourceFirstSessionRulesAndSecondsBecomeMillis() {
        prefs(FIRST).putString(StringTable.get(ID), "a").putBoolean(StringTable.get(IN_FIRST), false).commit();
        // The first source drops the part below a second: 100500 becomes 100000.
        JobController controller = restore(ONE_HOUR_MILLIS + 100500L);
        assertEquals(100000L, controller.session.startTimeMillis);
        assertEquals(1L, controller.installProfile.firstLaunch);
        assertEquals(100000L, controller.installProfile.firstLaunchTime);

        // Without IN_FIRST the first source reports no first launch, while the explicit false
        // above gave one.
        prefs(FIRST).remove(StringTable.get(IN_FIRST)).commit();
        controller = restore(ONE_HOUR_MILLIS + 100500L);
        assertEquals(0L, controller.installProfile.firstLaunch);
        assertEquals(0L, controller.installProfile.firstLaunchTime);

        // Saved values win over derived ones, and seconds become millis: 7 gives 7000, 9 is kept,
        // and 5 gives 5000.
        prefs(FIRST).putInt(StringTable.get(START), 7).putInt(StringTable.get(FIRST_LAUNCH), 9)
                .putInt(StringTable.get(FIRST_TIME), 5).commit();
        controller = restore(ONE_HOUR_MILLIS + 100500L);
        assertEquals(7000L, controller.session.startTimeMillis);
        assertEquals(9L, controller.installProfile.firstLaunch);
        assertEquals(5000L, controller.installProfile.firstLaunchTime);
    }

    @Test
    public void unreadableLaunchDataAbandonsTheFirstSourceOnlyWhenReadingThrows() {
        // Launch data that is a string but not JSON still keeps the first source, and the launch
        // data ends up with one entry.
        prefs(FIRST).putString(StringTable.get(ID), "a").putString(StringTable.get(LAUNCH_DATA), "not json").commit();
        prefs(TAGS).putString(StringTable.get(TAG), "tag").commit();
        JobController controller = restore(ONE_HOUR_MILLIS);
        assertEquals("a", controller.session.id);
        assertEquals(1, controller.installProfile.launchData.data.length());

        // An int under a key read as a string makes SharedPreferences throw ClassCastException.
        // Only then is the first source dropped for the tag.
        prefs(FIRST).putInt(StringTable.get(LAUNCH_DATA), 1).commit();
        assertEquals("tag", restore(ONE_HOUR_MILLIS).session.id);
    }
}
