/*
 * Marker interface with no methods, implemented by SynergicReceiverDecoder.
 */
package com.melberix.team.receive;

public interface IReceiver {
}
