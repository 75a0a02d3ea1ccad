/*
 * Holds the outcome of a regular-expression check; by default the match has failed and every other
 * field is null.
 */
package com.melberix.pythonmobile.model

data class RegExpResult(
    val totalMatchResult: Boolean = false,
    val matchResult: String? = null,
    val codeSnapshot: String? = null,
    val regExpResultList: List<RegExpResultItem>? = null,
    val errMsg: String? = null,
)
