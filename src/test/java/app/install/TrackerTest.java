package app.install;

import static app.install.TrackerRule.await;
import static org.junit.Assert.*;

import android.content.Context;


import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Consent> events = Collections.synchronizedList(new ArrayList<>());
    @Rule
    public final TrackerRule tracker = new TrackerRule();

    private TaskExecutor startAndInit() throws InterruptedException {
        events.clear();
        TaskExecutor executor = TrackerRule.launch(context, events::add);
        await(() -> events.contains(Consent.InitCompleted));
        return executor;
    }

    @Test
    public void initStoresConfigAndASecondStartFindsIt() throws Exception {
        tracker.backend.setInitConfig("{\"refresh\":3600,\"primaryToken\":\"p1\"}");
        TaskExecutor first = startAndInit();
        PolicyManager init = first.state.controller.getInitState();
        assertTrue(init.initialized);
        assertEquals(3600.0, init.getConfig().intervals.refresh, 0);
        // The last init can be no earlier than the timestamp of this start's config.
        assertTrue(init.getLastInitTime() >= first.state.config.timestamp);
        assertEquals(Consent.InitStarted, events.get(0));
        assertTrue(tracker.backend.received("/init").get(0).contains("\"type\":\"Init\""));

        // A fresh controller reads only what was stored.
        JobController stored = new JobController(context, 0L, 0L);
        assertTrue(stored.getInitState().initialized);
        assertEquals("p1", stored.getInitState().getConfig().primaryToken.value);
        assertEquals(init.getLastInitTime(), stored.getInitState().getLastInitTime());
    }

    @Test
    public void jobWaitsForInitializedTask() throws Exception {
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        // This job depends on InitializedTask by name and records the init flag it saw, which must
        // never be false.
        BaseJob waiting = new BaseJob("waiting", Collections.singletonList(InitializedTask.NAME), JobQueue.Default, ExecutionMode.Primary, Logs.DEFAULT) {
            public boolean isUpToDate(JobState state) { return false; }
            public JobResult execute(JobState state, JobSignal signal) {
                ran.add(String.valueOf(state.controller.getInitState().initialized));
                return JobResult.success();
            }
            public RetryPolicy getRetryPolicy(JobState state) { return new RetryPolicy(20); }
            public void applyResult(JobState state, Object data, boolean success) { }
            public void restoreState(JobState state) { }
        };
        TaskExecutor launched = TrackerRule.launch(context, events::add);
        // This executor reuses the launched tracker's state and its first job, alongside the
        // waiting job.
        TaskExecutor executor = new TaskExecutor(launched.state, List.of(launched.jobs.get(0), waiting), List.of(new InitializedTask()));
        executor.start();
        await(() -> !ran.isEmpty());
        assertFalse(ran.contains("false"));
    }

    @Test
    public void failedInitMovesToNextUrlThenRetriesAfterDelay() throws Exception {
        int closedPort;
        // Binding to port 0 and then closing leaves a port with nothing listening, so connections
        // to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String dead = "http://127.0.0.1:" + closedPort;
        // The URLs are comma-separated. Init fails on the first and succeeds on the second,
        // leaving index 1 with no full rotation.
        System.setProperty(Permission.BACKEND_SETTING, dead + "," + tracker.backend.address());
        TaskExecutor rotated = startAndInit();
        assertEquals(1, rotated.state.controller.getInitState().rotationIndex);
        assertFalse(rotated.state.controller.getInitState().rotationRotated);
        await(() -> tracker.backend.received("/install").size() == 1);

        // With only the dead URL, the retries cycle the list and set rotationRotated. Pointing
        // back at the backend lets a later retry succeed, for two inits in total.
        System.setProperty(Permission.BACKEND_SETTING, dead);
        events.clear();
        TaskExecutor retrying = TrackerRule.launch(context, events::add);
        PolicyManager init = retrying.state.controller.getInitState();
        await(() -> ((InitJob) retrying.jobs.get(0)).retryCount == 2);
        assertTrue(init.rotationRotated);
        System.setProperty(Permission.BACKEND_SETTING, tracker.backend.address());
        await(() -> events.contains(Consent.InitCompleted));
        assertEquals(2, tracker.backend.received("/init").size());
    }

    @Test
    public void declinedConsentResetsWhenRestrictionFlips() throws Exception {
        tracker.backend.setInitConfig("{\"consent\":{\"restricted\":true}}");
        JobController controller = startAndInit().state.controller;
        controller.storage.putString("consent", "declined");
        controller.installRecord.setData(JsonMap.parse("{\"a\":1}", false));
        // The sent flag is set in memory and in storage together, under the record's lock.
        synchronized (controller.installRecord) {
            controller.installRecord.sent = true;
            controller.storage.putBoolean(StringTable.get(-150579625599562L), true);
        }
        assertFalse(events.contains(Consent.ConsentUnrestricted));

        // Turning the restriction off while consent is declined resets: the record becomes unsent
        // and empty, and a reset time is set.
        tracker.backend.setInitConfig("{\"consent\":{\"restricted\":false}}");
        JobController after = startAndInit().state.controller;
        assertTrue(events.contains(Consent.ConsentUnrestricted));
        assertFalse(after.getInstallRecord().isSent());
        assertEquals(0, after.getInstallRecord().data.length());
        assertTrue(after.getResetTime() > 0);
    }

    @Test
    public void newTokensResetInstallAndUpdateStateAndOverridesReplaceIds() throws Exception {
        tracker.backend.setInitConfig("{\"primaryToken\":\"p1\",\"secondaryToken\":\"s1\"}");
        JobController controller = startAndInit().state.controller;
        controller.installState().setReport(InstallReport.of(null, 1, false));
        controller.getUpdateState().setTimestamp(5L);

        // With the same tokens, the install update and update.time 5 survive, and the device id
        // override is applied.
        tracker.backend.setInitConfig("{\"primaryToken\":\"p1\",\"secondaryToken\":\"s1\",\"deviceId\":\"d\"}");
        JobController same = startAndInit().state.controller;
        assertTrue(same.installState().hasUpdate());
        assertEquals(5L, same.storage.prefs.getLong("update.time", -1));
        assertEquals("d", same.getInstallHistory().deviceId);

        // Changed tokens reset update.time to 0 and send the install again, so there are two in
        // all. The earlier device id stays when an attribution id is added.
        tracker.backend.setInitConfig("{\"primaryToken\":\"p2\",\"secondaryToken\":\"s2\",\"attributionId\":\"a\"}");
        JobController changed = startAndInit().state.controller;
        await(() -> tracker.backend.received("/install").size() == 2);
        assertEquals(0L, changed.storage.prefs.getLong("update.time", -1));
        assertEquals("a", changed.getInstallHistory().attributionId);
        assertEquals("d", changed.getInstallHistory().deviceId);
    }

    @Test
    public void initIsUpToDateWithinRefreshAndAfterThisStart() throws Exception {
        tracker.backend.setInitConfig("{\"refresh\":3600}");
        TaskExecutor executor = startAndInit();
        InitJob job = (InitJob) executor.jobs.get(0);
        JobController controller = executor.state.controller;
        long lastInit = controller.getInitState().getLastInitTime();
        // Up to date only if the last init is not before this start and within refresh. A start 1
        // ms later makes it stale, and refresh 0 never counts as fresh.
        assertTrue(job.isUpToDate(stateStartedAt(controller, lastInit)));
        assertFalse(job.isUpToDate(stateStartedAt(controller, lastInit + 1)));
        controller.getInitState().config = InitConfig.fromJson(JsonMap.parse("{\"refresh\":0}", false));
        assertFalse(job.isUpToDate(stateStartedAt(controller, lastInit)));
    }

    @Test
    public void zeroRefreshDoesNotRestartInitOnItsOwnEvent() throws Exception {
        tracker.backend.setInitConfig("{\"refresh\":0}");
        TaskExecutor executor = startAndInit();
        // Slot 0 holds the last init count and slot 1 the run of passes without change. The -1
        // keeps the first pass from counting.
        int[] inits = {-1, 0};
        // Idle: the number of inits holds over three passes through the worker's queue.
        await(() -> {
            assertTrue(TrackerRule.idle(executor));
            int count = tracker.backend.received("/init").size();
            inits[1] = count == inits[0] ? inits[1] + 1 : 0;
            inits[0] = count;
            return inits[1] == 3;
        });
    }

    private JobState stateStartedAt(JobController controller, long start) {
        return new JobState(controller, new InstanceConfig(start, context, null, false), null, null, null, null, null, null);
    }
}
