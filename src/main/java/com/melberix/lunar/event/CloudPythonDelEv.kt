/*
 * Event that prompts CloudPythonFragment to refill its list; its fields go unread there.
 */
package com.melberix.lunar.event

class CloudPythonDelEv(val position: Int, val size: Int)
