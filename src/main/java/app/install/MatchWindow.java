/*
 * Serves one of two unrelated roles, chosen by the constructor: a persistent string queue kept in
 * SharedPreferences, or a hash-chain match finder over a byte buffer. The queue constructor stores
 * a listener list, the preferences, a TaskRunner and a capacity. Queue methods append at a tail
 * index and read or remove at a head index. After an add or update, a ListenerNotifier is posted
 * to the runner. The HcConfig constructor stores the config, a 32768-entry head table and a
 * 65536-entry delta chain; indexUpTo fills them and findLongestMatch walks them. Each method casts
 * the fields to the types its own constructor put there.
 */
package app.install;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MatchWindow 
{
    /**
     * In the queue role, a synchronized list of listeners; in the match-finder role, the HcConfig
     * whose maxAttempts limits each search.
     */
    public final Object readObject;
    /**
     * Either the SharedPreferences file holding entries and counters, or the int head table
     * mapping a hash to the last position indexed with it, -1 if none.
     */
    public final Object table;
    /**
     * Either the TaskRunner that receives listener notifications, or the short table of backward
     * distances indexed by position modulo 65536.
     */
    public final Object chain;
    /**
     * Queue capacity in one role, where zero or less means unbounded; next byte position still to
     * be indexed in the other.
     */
    public int counter;

    public MatchWindow(Context context, TaskRunner runner, String name, int capacity) 
    {
        this.readObject = Collections.synchronizedList(new ArrayList<>());
        this.table = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.chain = runner;
        this.counter = capacity;
        // Runs last, so the counter keys exist before any queue method reads them.
        this.initCounters();
    }

    /**
     * Reads the tail value (0 if unset), writes str under that number as a decimal key and stores
     * the value plus one, so tail 4 puts entry "4" and stores 5. No listener is told here; tryAdd
     * does that.
     */
    public void append(String str)
    {
        String key = StringTable.get(-226042200990282L);
        SharedPreferences prefs = (SharedPreferences) this.table;
        long index = prefs.getLong(key, 0L);
        // stores the entry under the next index and advances the tail counter
        prefs.edit().putString(Long.toString(index), str).putLong(StringTable.get(-226093740597834L), index + 1L).apply();
    }

    /**
     * Indexes each position from counter up to, but not including, index. The 4 bytes at that
     * position are hashed, and the distance to the previous position with the same hash goes into
     * the chain. The head table then points at this position. buf must hold four readable bytes at
     * every such position.
     */
    public void indexUpTo(int index, byte[] buf) 
    {
        while (this.counter < index) {
            int hash = Hashing.hashHC(Bytes.readInt(buf, this.counter));
            int[] hashTable = (int[]) this.table;
            // distance back to the previous position with the same hash, capped to the window size
            int delta = this.counter - hashTable[hash];
            // A head of -1 gives a distance of counter+1, so a later walk steps to -1 and stops.
            // Large gaps are clamped to fit 16 bits: counter 70000 with head 1000 gives 69000,
            // stored as 65535.
            if (delta >= 65536) {
                delta = 65535;
            }
            ((short[]) this.chain)[this.counter & 0xffff] = (short) delta;
            hashTable[hash] = this.counter;
            this.counter++;
        }
    }

    /**
     * Stores the current time under a key chosen by the event's ordinal. Ordinal 0 uses one key, 1
     * and 2 a second, 3 and 4 a third, and any other ordinal stores nothing. Then, if any
     * listeners are registered, a ListenerNotifier holding them and the event is posted to the
     * runner.
     */
    public void tryEvent(QueueEvent event)
    {
        SharedPreferences prefs = (SharedPreferences) this.table;
        switch (event.ordinal()) {
            case 0:
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    long currentTimeMillis = System.currentTimeMillis();
                    editor.putLong(StringTable.get(-227334986146378L), currentTimeMillis).apply();
                    break;
                }
            case 1:
            case 2:
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    long currentTimeMillis = System.currentTimeMillis();
                    editor.putLong(StringTable.get(-227128827716170L), currentTimeMillis).apply();
                    break;
                }
            case 3:
            case 4:
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    long currentTimeMillis = System.currentTimeMillis();
                    editor.putLong(StringTable.get(-227231906931274L), currentTimeMillis).apply();
                    break;
                }
            default:
                break;
        }

        ArrayList listeners = Util.snapshot((List) readObject);
        // With no listeners, nothing is posted to the runner.
        if (listeners.isEmpty()) {
            return;
        }

        ListenerNotifier notifier = new ListenerNotifier(this, listeners, event);
        ((TaskRunner) chain).post(notifier);
    }

    /** Adds a listener, told of each change through the runner. */
    public void addListener(ListenerNotifier.Listener listener)
    {
        ((List) readObject).add(listener);
    }

    /**
     * Treats all stored preference entries except five as queued items: 8 entries give size 3, and
     * five or fewer give 0.
     */
    public synchronized int size() 
    {
        return Math.max(0, ((SharedPreferences) table).getAll().size() - 5);
    }

    /**
     * Returns the entry at the head index (0 if unset), or null when the queue is empty or that
     * key holds nothing.
     */
    public synchronized String peekFirst()
    {
        if (size() <= 0) {
            return null;
        }
        long index = ((SharedPreferences) table).getLong(StringTable.get(-227472425099850L), 0L);
        return ((SharedPreferences) table).getString(Long.toString(index), null);
    }

    /**
     * When the queue is empty, drops two counter keys. Then it sets each of five keys to 0 where
     * it is missing, read as -1. Runs at construction and when removeFirst empties the queue.
     */
    public void initCounters() 
    {
        int size = size();
        SharedPreferences prefs = (SharedPreferences) this.table;
        if (size <= 0) {
            prefs.edit().remove(StringTable.get(-226239769485898L)).remove(StringTable.get(-226291309093450L)).apply();
        }

        if (prefs.getLong(StringTable.get(-226338553733706L), -1L) == -1L) {
            prefs.edit().putLong(StringTable.get(-226390093341258L), 0L).apply();
        }

        if (prefs.getLong(StringTable.get(-226441632948810L), -1L) == -1L) {
            prefs.edit().putLong(StringTable.get(-226488877589066L), 0L).apply();
        }

        if (prefs.getLong(StringTable.get(-226536122229322L), -1L) == -1L) {
            prefs.edit().putLong(StringTable.get(-226626316542538L), 0L).apply();
        }

        if (prefs.getLong(StringTable.get(-226716510855754L), -1L) == -1L) {
            prefs.edit().putLong(StringTable.get(-226819590070858L), 0L).apply();
        }

        if (prefs.getLong(StringTable.get(-226922669285962L), -1L) == -1L) {
            prefs.edit().putLong(StringTable.get(-227025748501066L), 0L).apply();
        }
    }

    /**
     * Deletes the entry at the head index and advances the head, so head 2 removes "2" and stores
     * 3. Returns false and leaves the head unchanged when the queue is empty.
     */
    public boolean removeFirst()
    {
        if (size() <= 0) {
            return false;
        }
        String key = StringTable.get(-226145280205386L);
        SharedPreferences prefs = (SharedPreferences) this.table;
        long index = prefs.getLong(key, 0L);
        // Returns false if the head key is absent, even when size reports entries.
        if (!prefs.contains(Long.toString(index))) {
            return false;
        }
        // deletes the head entry and advances the head counter
        prefs.edit().remove(Long.toString(index)).putLong(StringTable.get(-226192524845642L), index + 1L).apply();
        // Once the last entry is gone, initCounters clears and re-seeds the counters.
        if (size() <= 0) {
            initCounters();
        }

        return true;
    }

    /**
     * Refuses str only when capacity is positive and size has reached it; capacity 100 with 100
     * entries returns false. Otherwise it appends and raises an Add event.
     */
    public synchronized boolean tryAdd(String str) 
    {
        boolean full;
        if (counter <= 0) {
            full = false;
        } else {
            full = size() >= counter;
        }
        if (full) {
            return false;
        }
        append(str);
        tryEvent(QueueEvent.Add);
        return true;
    }

    /**
     * Drains the whole queue into memory, head first. Each entry is rebuilt as a Payload against
     * the job state reached through ref.value.value. The JSON of each payload that passes isValid
     * is appended back at the tail in the same order, and invalid entries are logged and dropped.
     * One UpdateAll event follows, even when nothing was re-added.
     */
    public synchronized void processPending(ValueRef ref) 
    {
        if (size() <= 0) {
            return;
        }
        ArrayList<String> pending = new ArrayList<>();
        ArrayList<String> converted = new ArrayList<>();
        while (size() > 0) 
        {
            pending.add(peekFirst());
            // Without this break, a head entry that cannot be removed would keep size positive and
            // the loop would never end.
            if (!removeFirst()) {
                break;
            }
        }

        for (String entry : pending) {
            Payload payload = Payload.fromParams(JsonMap.parse(entry, true));
            JobState context = (JobState) ((ValueRef) ref.value).value;
            InstanceConfig app = context.config;
            JobSlot session = context.slot;
            payload.prepare(app.context, session);
            boolean valid = payload.isValid(session);
            String json = null;
            if (!valid) {
                String message = StringTable.get(-133988166935114L);
                Logs.DEFAULT.debug(message);
                payload = null;
            }
            if (payload != null) {
                json = payload.toJson().toString();
            }
            if (json != null) {
                converted.add(json);
            }
        }

        for (String entry : converted) {
            append(entry);
        }

        tryEvent(QueueEvent.UpdateAll);
    }

    /**
     * Finds the longest earlier occurrence of the bytes at off. It indexes up to off, then follows
     * the chain from the head for that hash, trying at most maxAttempts candidates no more than
     * 65535 bytes back. A candidate whose first 4 bytes match is extended forward up to matchLimit
     * and backward no further than srcOff. The best total length, candidate start and start at off
     * go into match. Returns true only when a match longer than minLen was found: with minLen 3, a
     * 4-byte match returns true.
     */
    public boolean findLongestMatch(byte[] buf, int off, int srcOff, int matchLimit, int minLen, MatchInfo match)
    {
        match.len = minLen;
        indexUpTo(off, buf);
        int hash = Hashing.hashHC(Bytes.readInt(buf, off));
        // A head of -1, meaning nothing indexed with this hash, fails the ref >= 0 test and ends
        // the search at once.
        int ref = ((int[]) table)[hash];

        // walks the hash chain backwards within the 64 KiB window
        for (int attempts = 0; attempts < ((HcConfig) readObject).maxAttempts && ref >= Math.max(0, off - 65535) && ref <= off; ++attempts) {
            if (ByteMatch.readIntEquals(buf, ref, off)) {
                int forward = ByteMatch.commonBytes(buf, ref + 4, off + 4, matchLimit) + 4;
                int backward = ByteMatch.commonBytesBackward(buf, ref, off, 0, srcOff);
                int len = forward + backward;
                if (len > match.len) {
                    match.len = len;
                    match.ref = ref - backward;
                    match.start = off - backward;
                }
            }

            // Masking with 0xffff reads the stored short as unsigned, so a clamped 65535 steps
            // back 65535 rather than forward by 1.
            ref -= 0xffff & ((short[]) chain)[ref & 0xffff];
        }

        return match.len > minLen;
    }

    /**
     * Overwrites the entry at the index stored under its counter key, only if the queue is
     * non-empty and that entry exists, then raises an Update event.
     */
    public synchronized void replaceLast(String str) 
    {
        if (size() <= 0) {
            return;
        }
        long index = ((SharedPreferences) table).getLong(StringTable.get(-227425180459594L), 0L);
        if (!((SharedPreferences) table).contains(Long.toString(index))) {
            return;
        }
        ((SharedPreferences) table).edit().putString(Long.toString(index), str).apply();
        tryEvent(QueueEvent.Update);
    }

    public MatchWindow(HcConfig config) 
    {
        this.readObject = config;
        this.counter = 0;
        this.table = new int[32768];
        // Every head starts at -1, meaning no earlier position, and counter 0 makes indexing begin
        // at the buffer start.
        Arrays.fill((int[]) this.table, -1);
        this.chain = new short[65536];
    }
}
