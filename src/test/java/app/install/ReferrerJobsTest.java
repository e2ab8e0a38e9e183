package app.install;

import static app.install.TrackerRule.await;
import static org.junit.Assert.*;

import android.content.Context;


import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.katana.provider.InstallReferrerProvider;
import com.google.android.gms.appset.AppSet;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReferrerJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Consent> events = Collections.synchronizedList(new ArrayList<>());
    @Rule
    public final TrackerRule tracker = new TrackerRule();

    /**
     * The fake clients' answers are set through static calls, so each is marked absent after every
     * test to keep one test's answers out of the next.
     */
    @After
    public void stopAll() {
        InstallReferrerClient.absent();
        AppSet.absent();
        AdvertisingIdClient.absent();
    }

    private TaskExecutor launch(String config) {
        tracker.backend.setInitConfig(config);
        return TrackerRule.launch(context, events::add);
    }

    /**
     * True only when every job reports enabled. An executor with no jobs counts as met.
     */
    private static boolean allMet(TaskExecutor executor) {
        for (BaseJob job : executor.jobs) {
            if (!job.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void startedTrackerStoresAllFourResults() throws Exception {
        InstallReferrerClient.answer(InstallReferrerClient.InstallReferrerResponse.OK, "utm_source=play", 11L, 12L);
        AppSet.answer("set-1", 2);
        AdvertisingIdClient.answer("hw-1", true);
        InstallReferrerProvider.answer("{\"utm_campaign\":\"c1\"}", 1, 99L);
        Robolectric.setupContentProvider(InstallReferrerProvider.class, MetaReferrerClient.AUTHORITY);
        TaskExecutor executor = launch("{\"metaReferrer\":{\"enabled\":true,\"id\":\"123\",\"token\":\"t\"}}");
        JobSlot slot = executor.state.slot;
        // Waits for the jobs and for both completion events, because the stored results read below
        // are written before those events fire.
        await(() -> allMet(executor) && events.contains(Consent.GoogleReferrerCompleted) && events.contains(Consent.MetaReferrerCompleted));

        IdentifierStore ids = slot.getIdentifiers();
        assertEquals("set-1", ids.appSetId);
        assertEquals(2, (int) ids.appSetIdScope);
        assertEquals("hw-1", ids.huaweiAdId);
        assertTrue(ids.huaweiLimitAdTracking);
        // The slot holds the controller's own referrer object, not an equal copy.
        assertSame(executor.state.controller.installState().googleReferrer, slot.installData().googleReferrer);

        // A fresh controller reads from storage, so these checks prove the results were persisted
        // and not only held in memory.
        InstallState stored = new JobController(context, 0L, 0L).installState();
        assertEquals(ReferrerStatus.Ok, stored.googleReferrer.status);
        assertEquals("utm_source=play", stored.googleReferrer.referrer);
        assertEquals(1, stored.googleReferrer.attempts);
        assertEquals(11L, stored.googleReferrer.clickTime);
        assertEquals(1, stored.metaReferrer.clickThrough);
        assertEquals(99L, stored.metaReferrer.installTime);
        assertEquals("c1", stored.metaReferrer.referrer.optString("utm_campaign", null));
        assertTrue(stored.updatedAt > 0);

        Payload payload = Payload.create(Permission.Install, 0L, 0L, 0L, 0L, true, 1);
        payload.prepare(context, slot);
        String body = payload.toJson().toString();
        assertTrue(body, body.contains("hw-1") && body.contains("utm_source=play") && body.contains("c1"));
    }

    @Test
    public void unansweredReferrerIsRetriedThenTimesOutAndMissingSourcesStoreEmptyResults() throws Exception {
        InstallReferrerClient.hang();
        // With one retry there are two attempts of 100 each, so at least 2 × 100 = 200, which is
        // 0.2 in the units elapsed is kept in.
        TaskExecutor executor = launch("{\"googleReferrer\":{\"retries\":1,\"timeout\":100},\"metaReferrer\":{\"enabled\":true,\"id\":\"123\"}}");
        await(() -> allMet(executor) && events.contains(Consent.GoogleReferrerCompleted) && events.contains(Consent.MetaReferrerCompleted));
        InstallState install = executor.state.controller.installState();
        assertEquals(ReferrerStatus.TimedOut, install.googleReferrer.status);
        assertEquals(2, install.googleReferrer.attempts);
        assertTrue(install.googleReferrer.elapsed >= 0.2);
        // No Meta provider is registered here, yet a result is still stored: a timestamp and an
        // empty referrer.
        assertTrue(install.metaReferrer.timestamp > 0);
        assertEquals(0, install.metaReferrer.referrer.length());
        assertNull(executor.state.slot.getIdentifiers().huaweiAdId);
        assertNull(executor.state.slot.getIdentifiers().appSetId);
    }

    @Test
    public void missingClientAndRerunAfterResetReplaceOrClearIds() throws Exception {
        AppSet.answer("set-1", 1);
        AdvertisingIdClient.answer("hw-1", false);
        // No answer is set for the Google client, so its status becomes MissingDependency, while
        // the other identifiers are still read.
        TaskExecutor executor = launch("{\"consent\":{\"restricted\":true}}");
        IdentifierStore ids = executor.state.slot.getIdentifiers();
        await(() -> allMet(executor) && "hw-1".equals(ids.huaweiAdId) && "set-1".equals(ids.appSetId));
        assertEquals(ReferrerStatus.MissingDependency, executor.state.controller.installState().googleReferrer.status);

        AdvertisingIdClient.answer("hw-2", true);
        AppSet.absent();
        rerunAfterReset(executor);
        // With the client absent on the rerun, the id and its scope are both cleared, not left at
        // their old values.
        await(() -> "hw-2".equals(ids.huaweiAdId) && ids.appSetId == null);
        assertNull(ids.appSetIdScope);

        // With consent declined, the rerun clears the Huawei id and its tracking flag.
        context.getSharedPreferences(JobController.PREFERENCES, 0).edit().putString("consent", "declined").commit();
        rerunAfterReset(executor);
        await(() -> ids.huaweiAdId == null);
        assertNull(ids.huaweiLimitAdTracking);
    }

    /**
     * The reset starts on the test thread. The update is posted to the worker so it runs in order
     * with the worker's own steps.
     */
    private static void rerunAfterReset(TaskExecutor executor) throws InterruptedException {
        Thread.sleep(5);
        executor.state.controller.beginReset();
        executor.state.runner.post(() -> executor.update(true));
    }

    @Test
    public void referrersAreNotReadWhenNotAllowed() throws Exception {
        context.getSharedPreferences(JobController.PREFERENCES, 0).edit().putString("consent", "declined").commit();
        InstallReferrerClient.answer(InstallReferrerClient.InstallReferrerResponse.OK, "r", 1L, 2L);
        TaskExecutor executor = launch("{\"consent\":{\"restricted\":true},\"metaReferrer\":{\"enabled\":true,\"id\":\"1\"}}");
        // InitCompleted is awaited as well, so the absence checks are not made before the jobs had
        // their turn.
        await(() -> events.contains(Consent.InitCompleted) && allMet(executor));
        assertNull(executor.state.controller.installState().googleReferrer);
        assertNull(executor.state.controller.installState().metaReferrer);
        assertFalse(events.contains(Consent.GoogleReferrerCompleted) || events.contains(Consent.MetaReferrerCompleted));
    }
}
