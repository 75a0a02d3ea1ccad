/*
 * Pairs a display name with a URL and file extension.
 */
package com.melberix.creativecenter.utils.bcm.bean

data class NameUrlMap(
  var name: String? = null,
  var url: String? = null,
  var ext: String? = null
)
