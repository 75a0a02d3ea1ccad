/*
 * setSequence flattens all tracks into one tick-ordered timeline and converts ticks to
 * milliseconds up front. start replays that timeline on a daemon thread, and stop, or reaching the
 * end, records how far playback got. The synchronized start and stop share running, thread,
 * startedAt and stoppedAtMillis with the worker thread, and open must be called before start.
 */
package com.melberix.midi.javax;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays a CMMidiFile in real time: a thread sends each channel message of all tracks to the
 * receiver at its time, following the tempo events. Durations are in milliseconds.
 */
public class Sequencer {

    private final Receiver receiver;
    private boolean open;
    private volatile boolean running;
    private Thread thread;
    private long[] eventMillis = new long[0];
    private CMMidiMessage[] eventMessages = new CMMidiMessage[0];
    private long totalMillis;
    private long startedAt;
    private long stoppedAtMillis;

    public Sequencer(Receiver receiver) {
        this.receiver = receiver;
    }

    public void open() {
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    /** Stops and forgets the sequence. */
    public void close() {
        stop();
        open = false;
        eventMillis = new long[0];
        eventMessages = new CMMidiMessage[0];
        totalMillis = 0;
        stoppedAtMillis = 0;
    }

    public void setSequence(CMMidiFile sequence) {
        stop();
        List<CMMidiEvent> all = new ArrayList<>();
        for (CMMidiTrack track : sequence.getCMMidiTracks()) {
            all.addAll(track.events);
        }
        // Stable sort: events at one tick keep their track order.
        Collections.sort(all, (a, b) -> Long.compare(a.tick, b.tick));
        eventMillis = new long[all.size()];
        eventMessages = new CMMidiMessage[all.size()];
        // Division type 0 means ticks per quarter note, so tempo events apply; any other type sets
        // a fixed rate of frames per second times ticks per frame.
        boolean ppq = sequence.getDivisionType() == 0.0f;
        int resolution = Math.max(1, sequence.getResolution());
        // At resolution 480 and the default tempo a tick is about 1041.7 µs, so tick 960 lands at
        // 1000 ms. A 25-frame file with resolution 40 gives 1000 µs a tick.
        double microsPerTick = ppq ? CMMidiTrack.DEFAULT_TEMPO / (double) resolution
                : 1000000.0 / (sequence.getDivisionType() * resolution);
        long lastTick = 0;
        double micros = 0;
        for (int i = 0; i < all.size(); i++) {
            CMMidiEvent event = all.get(i);
            // Time accumulates as a double over tick gaps, so a tempo change affects only later
            // events and only the stored milliseconds are truncated.
            micros += (event.tick - lastTick) * microsPerTick;
            lastTick = event.tick;
            eventMillis[i] = (long) (micros / 1000);
            eventMessages[i] = event.message;
            if (ppq && event.message instanceof MetaMessageCM
                    && ((MetaMessageCM) event.message).getType() == MetaMessageCM.TYPE_TEMPO) {
                byte[] d = ((MetaMessageCM) event.message).getData();
                if (d.length >= 3) {
                    int mpq = ((d[0] & 0xFF) << 16) | ((d[1] & 0xFF) << 8) | (d[2] & 0xFF);
                    if (mpq > 0) microsPerTick = mpq / (double) resolution;
                }
            }
        }
        // The events are sorted, so the last one carries the largest time.
        totalMillis = eventMillis.length == 0 ? 0 : eventMillis[eventMillis.length - 1];
        stoppedAtMillis = 0;
    }

    public synchronized void start() {
        if (!open) throw new IllegalStateException("sequencer not open");
        if (running) return;
        running = true;
        // Local copies keep the worker on the arrays present at start even if setSequence replaces
        // them; playback always begins at the first event.
        final long[] times = eventMillis;
        final CMMidiMessage[] messages = eventMessages;
        startedAt = System.currentTimeMillis();
        thread = new Thread(() -> {
            try {
                for (int i = 0; i < times.length && running; i++) {
                    // Each wait is measured from startedAt rather than from the previous event, so
                    // sleep overruns don't add up and late events go out at once.
                    long wait = times[i] - (System.currentTimeMillis() - startedAt);
                    if (wait > 0) Thread.sleep(wait);
                    if (!running) break;
                    // Only channel messages reach the receiver; meta and sysex events still hold
                    // their place in time.
                    if (receiver != null && messages[i] instanceof ShortMessageCM) {
                        receiver.send(messages[i], -1);
                    }
                }
            } catch (InterruptedException ignored) {
            } finally {
                synchronized (Sequencer.this) {
                    // A worker that stop has already detached skips this, so it cannot overwrite
                    // the state of a later start.
                    if (thread == Thread.currentThread()) {
                        stoppedAtMillis = Math.min(totalMillis, System.currentTimeMillis() - startedAt);
                        running = false;
                    }
                }
            }
        }, "CMMidiSequencer");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        if (!running) return;
        stoppedAtMillis = Math.min(totalMillis, System.currentTimeMillis() - startedAt);
        running = false;
        // Clearing thread before the interrupt marks the worker as stale; the running check after
        // its sleep catches an interrupt that lands outside sleep.
        Thread t = thread;
        thread = null;
        if (t != null) t.interrupt();
    }

    public boolean isRunning() {
        return running;
    }

    public long getTotalDuration() {
        return totalMillis;
    }

    /** How far playback has come, in milliseconds. */
    public long getCurrentDuration() {
        if (running) return Math.min(totalMillis, System.currentTimeMillis() - startedAt);
        return stoppedAtMillis;
    }
}
