/*
 * Carries a work id and a title; both may be null and both default to empty strings.
 */
package com.melberix.lunar.bean

class ObtainKids(
    val workId: String? = "",
    val title: String? = ""
)
