package com.melberix.midi.javax;

/**
 * A MIDI device that sounds notes on 16 channels with instruments from soundbanks.
 */
public interface Synthesizer extends MidiDevice {
    MidiChannel[] getChannels();

    boolean loadAllInstruments(Soundbank soundbank);
}
