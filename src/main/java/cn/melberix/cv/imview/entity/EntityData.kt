/*
 * Holds a user id and URL and a temp id and URL under one entity name, all nullable.
 */
package cn.melberix.cv.imview.entity

data class EntityData(
    val userEntityId: String? = null,
    val tempEntityId: String? = null,
    val entityName: String? = null,
    val tempEntityUrl: String? = null,
    val userEntityUrl: String? = null
)
