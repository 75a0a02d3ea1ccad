/*
 * Holds the app id that a chat request carries in its aiParams field.
 */
package com.melberix.lunar.bean.ai

data class AiParam(val appId: String)
