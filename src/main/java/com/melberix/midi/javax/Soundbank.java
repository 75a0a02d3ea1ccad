package com.melberix.midi.javax;

/**
 * A set of instruments that a synthesizer can load.
 */
public interface Soundbank {
    String getName();

    Instrument[] getInstruments();
}
