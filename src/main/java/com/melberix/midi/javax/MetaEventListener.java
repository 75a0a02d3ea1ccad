/*
 * Listener interface with one method, which receives a CMMidiMessage as a meta event.
 */
package com.melberix.midi.javax;

import java.util.EventListener;

public interface MetaEventListener extends EventListener {
	void meta(CMMidiMessage meta);
}
