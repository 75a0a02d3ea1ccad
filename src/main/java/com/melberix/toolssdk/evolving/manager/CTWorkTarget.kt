/*
 * Tags one target string as a work id, work URL, course URL or new work; the id, course and file
 * accessors return it only for the matching subclass, else null.
 */
package com.melberix.toolssdk.evolving.manager

sealed class CTWorkTarget(val target: String) {

    val id: String?
        get() = when (this) {
            is ID -> target
            else -> null
        }

    val course: String?
        get() = when (this) {
            is UrlCourse -> target
            else -> null
        }

    val file: String?
        get() = when (this) {
            is UrlWork -> target
            else -> null
        }

    data class ID(val workId: String) : CTWorkTarget(workId)

    data class UrlWork(val workUrl: String) : CTWorkTarget(workUrl)

    data class UrlCourse(val courseUrl: String) : CTWorkTarget(courseUrl)

    /**
     * New carries "0", yet every accessor returns null for it.
     */
    object New : CTWorkTarget("0")
}
