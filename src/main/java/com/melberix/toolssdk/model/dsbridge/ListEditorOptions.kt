/*
 * Holds a nullable type, name and string list, plus two type-name constants.
 */
package com.melberix.toolssdk.model.dsbridge

data class ListEditorOptions(val type: String?, val name: String?, val list: List<String>?) {
  companion object {

    const val actorList = "actorList"
    const val globalList = "globalList"
  }
}
