/*
 * Declares a singleton object that has no members.
 */
package com.melberix.toolssdk.evolving.web.callnative

object ReturnWebUtils
