/*
 * True only for editor types 2, 6 and 8; null or any other value gives false, in extension or call
 * form.
 */
package com.melberix.lunar.util

fun Int?.isCatCoinV2SupportEditorType(): Boolean {
    return this == 2 ||
            this == 6 ||
            this == 8
}

/** The call form of [Int.isCatCoinV2SupportEditorType]. */
@JvmName("isCatCoinV2SupportEditorTypeOf")
fun isCatCoinV2SupportEditorType(editorType: Int?): Boolean = editorType.isCatCoinV2SupportEditorType()
