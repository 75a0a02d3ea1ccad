/*
 * Holds a callback that takes the ignore flag and does nothing with it.
 */
package com.melberix.lunar.coursemodule.step

val CSPythonOjFragmentSubmitResultIgnore = { ignore: Boolean -> }
