package com.melberix.midi.javax;

/**
 * A device that takes MIDI messages through its receiver once open.
 */
public interface MidiDevice {
    void open() throws MidiUnavailableException;

    void close();

    boolean isOpen();

    Receiver getReceiver() throws MidiUnavailableException;
}
