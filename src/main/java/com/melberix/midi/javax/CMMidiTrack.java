package com.melberix.midi.javax;

import java.util.ArrayList;

/**
 * One track of a MIDI file: its events in tick order. The insert methods return the track, so a
 * track can be built in one chain (tempo, time signature, instrument, notes, end).
 */
public class CMMidiTrack {

    /** Microseconds per quarter note when a track sets no tempo (120 beats per minute). */
    public static final int DEFAULT_TEMPO = 500000;

    public final ArrayList<CMMidiEvent> events = new ArrayList<>();

    /**
     * Adds the event after every event with the same or an earlier tick, so events added at one
     * tick keep their order.
     */
    public boolean add(CMMidiEvent event) {
        if (event == null || events.contains(event)) {
            return false;
        }
        int i = events.size();
        while (i > 0 && events.get(i - 1).tick > event.tick) {
            i--;
        }
        events.add(i, event);
        return true;
    }

    public boolean remove(CMMidiEvent event) {
        return events.remove(event);
    }

    public CMMidiEvent get(int index) {
        return events.get(index);
    }

    public int size() {
        return events.size();
    }

    /** The tick of the last event, end of track included; 0 for an empty track. */
    public long ticks() {
        return events.isEmpty() ? 0 : events.get(events.size() - 1).tick;
    }

    /** The tick of the last channel message (the last sounding note), meta events left out. */
    public long ticksByReal() {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).message instanceof ShortMessageCM) {
                return events.get(i).tick;
            }
        }
        return 0;
    }

    public long getTrackMaxTick() {
        long max = 0;
        for (CMMidiEvent event : events) {
            max = Math.max(max, event.tick);
        }
        return max;
    }

    /** Microseconds per quarter note of the track's first tempo event, or -1 when it has none. */
    public int getTrackTempo() {
        for (CMMidiEvent event : events) {
            if (event.message instanceof MetaMessageCM && ((MetaMessageCM) event.message).getType() == MetaMessageCM.TYPE_TEMPO) {
                byte[] d = ((MetaMessageCM) event.message).getData();
                if (d.length >= 3) {
                    return ((d[0] & 0xFF) << 16) | ((d[1] & 0xFF) << 8) | (d[2] & 0xFF);
                }
            }
        }
        return -1;
    }

    /**
     * [program, bank MSB] in effect when the track's first note sounds: the last settings at or
     * before that note's tick (settings at the same tick count even when stored after the note).
     * [0, 0] when it sets none.
     */
    public int[] getTrackProgram() {
        int[] program = new int[]{0, 0};
        long firstNote = Long.MAX_VALUE;
        for (CMMidiEvent event : events) {
            if (event.message instanceof ShortMessageCM && ((ShortMessageCM) event.message).getCommand() == ShortMessageCM.NOTE_ON
                    && ((ShortMessageCM) event.message).getData2() > 0) {
                firstNote = Math.min(firstNote, event.tick);
            }
        }
        for (CMMidiEvent event : events) {
            if (!(event.message instanceof ShortMessageCM) || event.tick > firstNote) continue;
            ShortMessageCM msg = (ShortMessageCM) event.message;
            if (msg.getCommand() == ShortMessageCM.PROGRAM_CHANGE) {
                program[0] = msg.getData1();
            } else if (msg.getCommand() == ShortMessageCM.CONTROL_CHANGE && msg.getData1() == 0) {
                program[1] = msg.getData2();
            }
        }
        return program;
    }

    /** A tempo event at tick 0: beat is in beats per minute. */
    public CMMidiTrack insertTempo(int beat) {
        add(new CMMidiEvent(tempoMessage(beat), 0));
        return this;
    }

    /** Replaces the track's first tempo event, or inserts one at tick 0 when it has none. */
    public CMMidiTrack insertOrReplaceTempo(int beat) {
        for (int i = 0; i < events.size(); i++) {
            CMMidiEvent event = events.get(i);
            if (event.message instanceof MetaMessageCM && ((MetaMessageCM) event.message).getType() == MetaMessageCM.TYPE_TEMPO) {
                events.set(i, new CMMidiEvent(tempoMessage(beat), event.tick));
                return this;
            }
        }
        return insertTempo(beat);
    }

    /** 4/4 time at tick 0, a click every quarter note, 8 thirty-seconds a quarter. */
    public CMMidiTrack insertDefaultTimeSignature() {
        try {
            add(new CMMidiEvent(new MetaMessageCM(MetaMessageCM.TYPE_TIME_SIGNATURE, new byte[]{4, 2, 24, 8}, 4), 0));
        } catch (InvalidMidiDataException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public CMMidiTrack insertChangeProgram(int channel, int program) {
        ShortMessageCM msg = new ShortMessageCM();
        msg.setMessage(ShortMessageCM.PROGRAM_CHANGE, channel, program, 0);
        add(new CMMidiEvent(msg, 0));
        return this;
    }

    /** Bank select at tick 0: controller 0 takes msb and controller 32 lsb. */
    public CMMidiTrack insertChangeMsbAndLsb(int channel, int msb, int lsb) {
        ShortMessageCM msbMsg = new ShortMessageCM();
        msbMsg.setMessage(ShortMessageCM.CONTROL_CHANGE, channel, 0, msb);
        add(new CMMidiEvent(msbMsg, 0));
        ShortMessageCM lsbMsg = new ShortMessageCM();
        lsbMsg.setMessage(ShortMessageCM.CONTROL_CHANGE, channel, 32, lsb);
        add(new CMMidiEvent(lsbMsg, 0));
        return this;
    }

    /** A note on at tick and its note off duration ticks later. */
    public CMMidiTrack insertNote(int channel, int pitch, int velocity, long tick, long duration) {
        ShortMessageCM on = new ShortMessageCM();
        on.setMessage(ShortMessageCM.NOTE_ON, channel, pitch, velocity);
        add(new CMMidiEvent(on, tick));
        ShortMessageCM off = new ShortMessageCM();
        off.setMessage(ShortMessageCM.NOTE_OFF, channel, pitch, 0);
        add(new CMMidiEvent(off, tick + duration));
        return this;
    }

    /** Puts the one end-of-track event after the last event. */
    public CMMidiTrack trackEnd() {
        for (int i = events.size() - 1; i >= 0; i--) {
            CMMidiMessage m = events.get(i).message;
            if (m instanceof MetaMessageCM && ((MetaMessageCM) m).getType() == MetaMessageCM.TYPE_END_OF_TRACK) {
                events.remove(i);
            }
        }
        try {
            add(new CMMidiEvent(new MetaMessageCM(MetaMessageCM.TYPE_END_OF_TRACK, new byte[0], 0), getTrackMaxTick()));
        } catch (InvalidMidiDataException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Adds a copy of every event of track, offset ticks later. */
    public CMMidiTrack addTrackNote(CMMidiTrack track, long offset) {
        for (CMMidiEvent event : new ArrayList<>(track.events)) {
            CMMidiEvent copy = event.copy();
            copy.tick = event.tick + offset;
            add(copy);
        }
        return this;
    }

    private static MetaMessageCM tempoMessage(int beat) {
        int mpq = 60000000 / beat;
        try {
            return new MetaMessageCM(MetaMessageCM.TYPE_TEMPO,
                    new byte[]{(byte) (mpq >> 16), (byte) (mpq >> 8), (byte) mpq}, 3);
        } catch (InvalidMidiDataException e) {
            throw new IllegalStateException(e);
        }
    }
}
