/*
 * Transport abstraction that takes one already-serialized string message.
 */
package com.melberix.team.send;

public interface ISender {
    void send(String message);
}
