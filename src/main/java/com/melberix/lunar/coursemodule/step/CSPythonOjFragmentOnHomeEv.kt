/*
 * Holds a Boolean callback that does nothing with its argument.
 */
package com.melberix.lunar.coursemodule.step

val CSPythonOjFragmentOnHomeEv = { it: Boolean -> }
