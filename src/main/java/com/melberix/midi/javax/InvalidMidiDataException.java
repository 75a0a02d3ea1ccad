/*
 * Checked exception carrying only a message, thrown for example by the CMMidiFile constructor.
 */
package com.melberix.midi.javax;

public class InvalidMidiDataException extends Exception {

    private static final long serialVersionUID = 2780771756789932067L;

    public InvalidMidiDataException(String message) {
    	super(message);
    }

}
