/*
 * Identity function that returns each string unchanged as a CharSequence, fitting
 * joinToString-style transforms.
 */
package com.melberix.interact_video.interact

object DragItemTempTransform : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence {
        return it

    }
}
