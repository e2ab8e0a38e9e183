package app.install;

import static org.junit.Assert.*;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MatchWindowTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TaskRunner runner = new TaskRunner();

    @Test
    public void findsLongestMatchExtendedBackwards() {
        byte[] buf = "zabcdefgh-zabcdefgh".getBytes(StandardCharsets.US_ASCII);
        MatchWindow window = new MatchWindow(new HcConfig(16));
        MatchInfo match = new MatchInfo();
        // From position 11 the match at 1 covers "abcdefgh"; extending back one byte ('z' at 10
        // and 0) gives length 9, start 10, reference 0. The counter ends at the search position
        // 11.
        assertTrue(window.findLongestMatch(buf, 11, 10, 19, 3, match));
        assertEquals(9, match.len);
        assertEquals(0, match.ref);
        assertEquals(10, match.start);
        assertEquals(11, window.counter);

        MatchInfo none = new MatchInfo();
        // With a config of 0 nothing is found, and len is left at the 3 passed in.
        assertFalse(new MatchWindow(new HcConfig(0)).findLongestMatch(buf, 11, 10, 19, 3, none));
        assertEquals(3, none.len);
    }

    @Test
    public void queueKeepsEntryAcrossRestartAndTellsListeners() throws Exception {
        List<QueueEvent> told = Collections.synchronizedList(new ArrayList<>());
        // Entries are stored under the name "q", so a new instance with that name sees them.
        MatchWindow queue = new MatchWindow(context, runner, "q", 0);
        queue.addListener((changed, event) -> told.add(event));
        assertNull(queue.peekFirst());
        assertTrue(queue.tryAdd("a"));
        queue.replaceLast("b");
        // Listeners are told asynchronously, so the test waits for both events.
        TrackerRule.await(() -> told.size() == 2);
        assertEquals(List.of(QueueEvent.Add, QueueEvent.Update), told);

        MatchWindow restarted = new MatchWindow(context, runner, "q", 0);
        assertEquals("b", restarted.peekFirst());
        assertTrue(restarted.removeFirst());
        assertNull(restarted.peekFirst());
        // removeFirst on an empty queue returns false.
        assertFalse(restarted.removeFirst());
    }

    @Test
    public void fullQueueRefusesAndRevalidationDropsDeniedPayloads() throws Exception {
        // With 1 here, a second entry is refused.
        MatchWindow queue = new MatchWindow(context, runner, "q", 1);
        assertTrue(queue.tryAdd(Payload.create(Permission.Update, 1, 2, 3, 4, true, 5).toJson().toString()));
        assertFalse(queue.tryAdd("refused"));

        JobController controller = new JobController(context, 0L, 0L);
        JobState state = new JobState(controller, new InstanceConfig(0L, context, null, false), null,
                new JobSlot(controller, runner, event -> { }), runner, null, null, null);
        // Revalidation keeps a payload whose permission is still granted.
        queue.processPending(new ValueRef(new ValueRef(state)));
        assertTrue(queue.peekFirst().contains("\"type\":\"Update\""));

        // Declined consent under a restricted config denies the payload, so revalidation removes
        // it.
        controller.storage.putString("consent", "declined");
        controller.getInitState().config = InitConfig.fromJson(JsonMap.parse("{\"consent\":{\"restricted\":true}}", false));
        queue.processPending(new ValueRef(new ValueRef(state)));
        assertNull(queue.peekFirst());
    }
}
