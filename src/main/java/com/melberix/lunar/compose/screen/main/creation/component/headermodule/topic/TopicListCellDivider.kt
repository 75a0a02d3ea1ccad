/*
 * Maps a count to a third of it, rounded down: 7 gives 2.
 */
package com.melberix.lunar.compose.screen.main.creation.component.headermodule.topic

object TopicListCellDivider : (Int) -> Int {
    override fun invoke(count: Int): Int {
        return count / 3
    }
}
