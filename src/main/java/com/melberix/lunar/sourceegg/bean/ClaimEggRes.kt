/*
 * Carries a claim reply's status and message; both default to null.
 */
package com.melberix.lunar.sourceegg.bean

data class ClaimEggRes(
  val status: String? = null,
  val msg: String? = null,
)
