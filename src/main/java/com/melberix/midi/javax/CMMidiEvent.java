package com.melberix.midi.javax;

import com.melberix.midi.sun.SoftShortMessageCM;

/**
 * An event pairs one message with a tick position. The message reference is fixed, but the tick
 * can be changed after construction.
 */
public class CMMidiEvent {

    public final CMMidiMessage message;
    public long tick;

    /**
     * Constructs a {@code CMMidiEvent} with the specified MIDI message
     * and tick position.
     *
     * @param message the embedded MIDI message within this MIDI event
     * @param tick    the position of the event in MIDI ticks
     */
    public CMMidiEvent(CMMidiMessage message, long tick) {
        this.message = message;
        this.tick = tick;
    }

    /**
     * Obtains the MIDI message contained in this event.
     *
     * @return the embedded MIDI message
     */
    public CMMidiMessage getMessage() {
        return message;
    }


    /**
     * Obtains the time-stamp of the event, in MIDI ticks.
     */
    public long getTick() {
        return tick;
    }

    /**
     * Sets the time-stamp of the event to a new value.
     */
    public void setTick(long tick) {
        this.tick = tick;
    }

    /**
     * Creates and returns a copy of this event.
     */
    public CMMidiEvent copy() {
        // Every branch clones the message, so the copy never shares a message object with this
        // event. A null message reaches the last branch and throws NullPointerException.
        CMMidiMessage msg = null;
        // SoftShortMessageCM is tested before ShortMessageCM, so it gets its own branch.
        if (this.message instanceof SoftShortMessageCM) {
            msg = (SoftShortMessageCM) this.message.clone();
            return new CMMidiEvent((SoftShortMessageCM) msg, tick);
        } else if (this.message instanceof ShortMessageCM) {
            msg = (ShortMessageCM) this.message.clone();
            return new CMMidiEvent((ShortMessageCM) msg, tick);
        } else if (this.message instanceof SysexMessageCM) {
            msg = (SysexMessageCM) this.message.clone();
            return new CMMidiEvent((SysexMessageCM) msg, tick);
        } else if (this.message instanceof MetaMessageCM) {
            msg = (MetaMessageCM) this.message.clone();
            return new CMMidiEvent((MetaMessageCM) msg, tick);
        } else {
            msg = (CMMidiMessage) this.message.clone();
            return new CMMidiEvent(msg, tick);
        }
    }

}
