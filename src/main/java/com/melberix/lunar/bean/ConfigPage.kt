/*
 * Serializable page setting whose course flag defaults to true and cannot be reassigned.
 */
package com.melberix.lunar.bean

import java.io.Serializable

class ConfigPage(val course: Boolean = true) : Serializable
