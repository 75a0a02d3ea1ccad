/*
 * Mutable data holder pairing a nullable id with a nullable work_name.
 */
package com.melberix.lunar.bean

data class KnShareRespBean(
    var id: String?,
    var work_name: String?,
)
