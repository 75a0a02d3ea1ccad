/*
 * Describes a named material group with its creation time, tags, applicable tools and materials.
 */
package com.melberix.creativecenter.utils.bcm.bean

data class MaterialsItemInfo(
  var createdAt: String? = null,
  var materialList: List<Material>? = null,
  var name: String? = null,
  var tags: List<String>? = null,
  var toolsAppliedTo: List<String>? = null
)
