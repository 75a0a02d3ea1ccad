/*
 * Event type with no fields, so only its class carries meaning.
 */
package com.melberix.creativecenter.event;

public class PermissionResultEvent {
}
