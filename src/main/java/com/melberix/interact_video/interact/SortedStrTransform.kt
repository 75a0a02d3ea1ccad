/*
 * Identity transform that hands back each string unchanged, typed as CharSequence for
 * joinToString.
 */
package com.melberix.interact_video.interact

object SortedStrTransform : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return it
    }
}
