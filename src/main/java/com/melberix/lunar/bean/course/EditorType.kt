/*
 * Holds integer editor-type codes as constants, and each name has a distinct value.
 */
package com.melberix.lunar.bean.course

object EditorType {
    const val NEMO = 1
    const val PYTHON = 2
    const val KIDS = 3
    const val ROBOT = 4
    const val KN = 6
    const val NOEDITOR = 5
    const val BOX = 7
    const val CPP = 8
}
