/*
 * Channel interface that takes controller changes (a controller number and a value) and program
 * changes.
 */
package com.melberix.midi.javax;

public interface MidiChannel {
	public void controlChange(int controller, int value);

	public void programChange(int program);
}
