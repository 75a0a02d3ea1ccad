/*
 * Function object that takes a TimeNodeBean and ignores it.
 */
package com.melberix.interact_video.interact

import com.melberix.interact_video.bean.TimeNodeBean

internal object DoItNoOpCallback : (TimeNodeBean) -> Unit {
    override fun invoke(bean: TimeNodeBean) {}
}
