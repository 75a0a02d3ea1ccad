/*
 * Gson model wrapping an optional payload read from the "payload" key.
 */
package com.melberix.lunar.bean

import com.google.gson.annotations.SerializedName

data class ShareNativeBean(
  @SerializedName("payload")
  val payload: Payload?
)
