package app.install;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * For each test: the backend stand-in, with the backend setting pointed at it, and at the end the
 * trackers the test started are stopped, so nothing of them reaches a later test.
 */
public class TrackerRule extends ExternalResource {
    /**
     * Static, so trackers from every test are collected. parkAll empties it after each test.
     */
    private static final List<TaskExecutor> LAUNCHED = new ArrayList<>();
    BackendStandIn backend;

    @Override
    protected void before() throws IOException {
        backend = new BackendStandIn();
        // Set before the test body runs, so every tracker the test starts uses this backend.
        System.setProperty(Permission.BACKEND_SETTING, backend.address());
    }

    @Override
    protected void after() {
        // Workers are parked before the backend closes and the setting is cleared.
        parkAll();
        backend.close();
        System.clearProperty(Permission.BACKEND_SETTING);
    }

    static synchronized TaskExecutor launch(Context context, JobListener listener) {
        TaskExecutor executor = TaskExecutor.launch(context, listener);
        LAUNCHED.add(executor);
        return executor;
    }

    /** Blocks the trackers' workers for good: they take no further step, timer or send. */
    private static synchronized void parkAll() {
        // The tracker held by EventReporter was not started through launch, so it is parked here
        // too. The field is cleared so the next test starts its own.
        if (EventReporter.tracker != null) {
            LAUNCHED.add(EventReporter.tracker);
        }
        EventReporter.tracker = null;
        for (TaskExecutor executor : LAUNCHED) {
            executor.state.runner.post(() -> {
                try {
                    // This latch is never counted down, so the worker waits forever. An interrupt
                    // only restores the flag.
                    new CountDownLatch(1).await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        LAUNCHED.clear();
    }

    /** True once the tracker's worker has run everything posted to it so far. */
    static boolean idle(TaskExecutor executor) {
        CountDownLatch done = new CountDownLatch(1);
        executor.state.runner.post(done::countDown);
        try {
            // False if the worker does not reach this marker within 10 s.
            return done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms and fails once 10 s have passed.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
