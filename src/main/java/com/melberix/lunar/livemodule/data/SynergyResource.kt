/*
 * One collaborative resource: an id, defaulting to empty, and its url.
 */
package com.melberix.lunar.livemodule.data

import com.melberix.lunar.bean.NoProguard

data class SynergyResource(
  var id: String = "",
  var url: String
):NoProguard
