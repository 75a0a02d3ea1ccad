package com.melberix.midi.javax;

import java.util.EventListener;

/**
 * Receives control change messages as ShortMessageCM.
 */
public interface ControllerEventListener extends EventListener {

	/**
	 * Input to the listener.
	 *
	 * @param event
	 */
	void controlChange(ShortMessageCM event);

}
