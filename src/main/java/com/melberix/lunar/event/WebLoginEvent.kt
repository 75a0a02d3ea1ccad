/*
 * Serializable event with no fields; its type alone signals a web login.
 */
package com.melberix.lunar.event

import java.io.Serializable

class WebLoginEvent : Serializable
