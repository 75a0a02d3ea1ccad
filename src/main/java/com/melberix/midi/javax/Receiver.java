/*
 * Sink that takes MIDI messages, each sent with a timestamp, and can be closed.
 */
package com.melberix.midi.javax;

public interface Receiver {

    void send(CMMidiMessage message, long timeStamp);

    public void close();

}
