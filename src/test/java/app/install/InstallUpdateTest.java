package app.install;

import static app.install.TrackerRule.await;
import static org.junit.Assert.*;

import android.content.Context;


import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.appset.AppSet;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final TrackerRule tracker = new TrackerRule();

    private JobController start() {
        return TrackerRule.launch(context, event -> { }).state.controller;
    }

    @Test
    public void installIsSentAfterInitThenUpdateSendsOnlyChangedInstallData() throws Exception {
        // AppSet answers with a fixed id; the finally block puts it back to absent so later tests
        // do not see it.
        AppSet.answer("set-1", 1);
        try {
            JobController first = start();
            InstallState state = first.installState();
            // Install is complete once there is an update and no payload is pending.
            await(() -> state.hasUpdate() && state.pending == null);
            assertFalse(state.failed);
            assertEquals(1, state.attemptCount);
            assertTrue(tracker.backend.received("/install").get(0).contains("\"type\":\"Install\""));
            await(() -> state.initialized);
            // The stored params are the baseline that later launches compare against. They hold
            // app data but no request time, so time alone never counts as a change.
            JsonMap baseline = (JsonMap) state.params;
            assertTrue(baseline.has("app"));
            assertFalse(baseline.has(RequestInfo.TIME));

            UpdateInstallJob unchanged = (UpdateInstallJob) TrackerRule.launch(context, event -> { }).jobs.get(2);
            // Waiting until this launch has recorded its run makes sure it finished with the
            // unchanged id before AppSet changes.
            await(() -> unchanged.lastInstallTime > 0);
            AppSet.answer("set-2", 1);
            start();
            // Only the changed appSetId triggers /update; /install is still sent exactly once.
            await(() -> tracker.backend.received("/update").size() == 1);
            assertTrue(tracker.backend.received("/update").get(0).contains("\"appSetId\":\"set-2\""));
            assertEquals(1, tracker.backend.received("/install").size());
        } finally {
            AppSet.absent();
        }
    }

    @Test
    public void refusedPayloadsWaitForOneRetryAtATime() throws Exception {
        // The 60 s delay keeps any retry from firing during the test.
        tracker.backend.setInitConfig("{\"retryDelays\":[60000]}");
        TaskExecutor executor = TrackerRule.launch(context, event -> { });
        await(() -> executor.state.controller.getInitState().initialized);
        tracker.backend.setStatus(503);
        // Three refused payloads produce one request, because further payloads do not start sends
        // while a retry is waiting.
        for (int i = 0; i < 3; i++) {
            executor.state.controller.uploader().handle(Payload.create(Permission.Event, 0L, 0L, 0L, 0L, true, 0));
        }
        assertTrue(TrackerRule.idle(executor));
        assertEquals(1, tracker.backend.received("/event").size());
    }

    @Test
    public void failedInstallIsRetriedAfterTheOutcomeDelay() throws Exception {
        int closedPort;
        // Binding to port 0 and then closing leaves a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        tracker.backend.setInitConfig("{\"retryDelays\":[300]}");
        // After the first request, the backend setting points at the closed port, so the install
        // send fails.
        tracker.backend.onRequest(() -> System.setProperty(Permission.BACKEND_SETTING, "http://127.0.0.1:" + closedPort));
        TaskExecutor executor = TrackerRule.launch(context, event -> { });
        InstallJob install = (InstallJob) executor.jobs.get(1);
        // Attempt 2 means the first send failed and a retry is scheduled with the payload still
        // pending.
        await(() -> install.attempt == 2);
        assertNotNull(executor.state.controller.installState().pending);
        tracker.backend.onRequest(null);
        // Restoring the backend lets the retry succeed, and only that success reaches /install.
        System.setProperty(Permission.BACKEND_SETTING, tracker.backend.address());
        await(executor.state.controller.installState()::hasUpdate);
        assertEquals(1, tracker.backend.received("/install").size());
    }

    @Test
    public void manualInstallIsRecordedFailedAndDisabledUpdateSendsNothing() throws Exception {
        // A manual install with install disabled is marked failed without sending anything.
        tracker.backend.setInitConfig("{\"install\":{\"manual\":true,\"enabled\":false}}");
        JobController first = start();
        InstallState state = first.installState();
        await(state::hasUpdate);
        assertTrue(state.failed);
        assertTrue(tracker.backend.received("/install").isEmpty());
        await(() -> state.initialized);

        JsonMap baseline = (JsonMap) state.params;
        // Altering the stored baseline makes the next launch see changed data; with update
        // disabled, only the stored params are refreshed and nothing is sent.
        baseline.putString("app", "old");
        state.setParams(baseline);
        JobController second = start();
        await(() -> !"old".equals(((JsonMap) second.installState().params).optString("app", null)));
        assertTrue(tracker.backend.received("/update").isEmpty());
    }

    @Test
    public void installWaitsForAnUnmetGateWithoutCountingAnAttempt() throws Exception {
        // No retries and a 500 ms timeout on the referrer gate; hang() keeps the referrer client
        // from answering.
        tracker.backend.setInitConfig("{\"googleReferrer\":{\"retries\":0,\"timeout\":500}}");
        InstallReferrerClient.hang();
        try {
            TaskExecutor executor = TrackerRule.launch(context, event -> { });
            InstallJob install = (InstallJob) executor.jobs.get(1);
            // Nothing is sent while the job waits on the gate.
            await(() -> install.getStatus() == JobStatus.RunningWaitForDependencies);
            assertTrue(tracker.backend.received("/install").isEmpty());
            await(executor.state.controller.installState()::hasUpdate);
            // Waiting on the gate does not count as an attempt, so one attempt is recorded after
            // the timeout.
            assertEquals(1, install.attempt);
            assertEquals(1, executor.state.controller.installState().attemptCount);
        } finally {
            InstallReferrerClient.absent();
        }
    }
}
