/*
 * Listener interface with one method, which receives a note event as a ShortMessageCM.
 */
package com.melberix.midi.javax;

import java.util.EventListener;

public interface NoteEventListener extends EventListener
{
	public void note(ShortMessageCM event);

}
