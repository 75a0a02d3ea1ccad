/*
 * Holds one chapter's id, name, unlocked flag and course list; every field may be null.
 */
package com.melberix.lunar.bean

/**
 * Being a data class, equality and copy cover all four properties.
 */
data class Chapter(
    val chapterId: Int? = null,
    val chaptersCourses: List<ChapterCourse>? = null,
    val chapterUnlocked: Boolean? = null,
    val chapterName: String? = null
)
