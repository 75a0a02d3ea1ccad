package com.melberix.lunar.coursemodule.utils.keyboard

/**
 * The code editor's keyboards, by the value that the tools page sends and takes.
 */
enum class KeyboardType(val typeValue: String) {
    TYPE_VIRTUAL("VIRTUAL"),
    TYPE_SYSTEM("SYSTEM"),
    TYPE_EXTERNAL("EXTERNAL")
}
