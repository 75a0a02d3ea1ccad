/*
 * Holds the target, user and term ids as mutable, non-null strings.
 */
package cn.melberix.cv.imview.entity

data class IMConfig(var targetId: String, var userId: String, var termId: String)
