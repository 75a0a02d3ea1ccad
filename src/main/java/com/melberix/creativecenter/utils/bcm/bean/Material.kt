/*
 * Holds one material's name, type, ranking, URLs and name-to-URL pairs.
 */
package com.melberix.creativecenter.utils.bcm.bean

data class Material(
  var name: String? = null,
  var nameUrlMap: List<NameUrlMap>? = null,
  var ranking: Int? = null,
  var type: String? = null,
  var urls: List<String>? = null
)
