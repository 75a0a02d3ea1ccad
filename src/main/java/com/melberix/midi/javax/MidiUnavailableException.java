/*
 * Checked exception that passes its message to Exception and declares its own serialVersionUID.
 */
package com.melberix.midi.javax;

public class MidiUnavailableException extends Exception {

    private static final long serialVersionUID = 6093809578628944323L;

    public MidiUnavailableException(String message) {
        super(message);
    }

}
