/*
 * Callbacks handed to routes on the discovery page. Each receives whether the route opened and
 * reports a content click from the item's stat fields only on success. Item callbacks send their
 * block id and package id. Component callbacks, for the audio component and the video "more"
 * entry, send statId in both id slots and a null package id. routerCallback reports a plain click
 * from a "page/element" path.
 */
package com.melberix.lunar.adapter

import android.view.View
import com.melberix.lunar.bean.ExtendAudioComponent
import com.melberix.lunar.bean.ExtendAudioItem
import com.melberix.lunar.bean.ExtendCartoonItem
import com.melberix.lunar.bean.ExtendVideoComponent
import com.melberix.lunar.bean.ExtendVideoItem
import com.melberix.lunar.sdk.stat.CmHelper

/**
 * 发现页内容跳转成功后上报点击，跳转失败不上报
 */
class AudioItemRouteCallback(private val view: View, private val data: ExtendAudioItem) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) return
        CmHelper.sendExtendContentEvent(
            view.context, data.statBlockId, data.statId, data.statTitle, data.statOrder,
            data.statPicUrl, data.statPackageId, data.statUrl, data.statPageVersion
        )
    }
}

class CartoonItemRouteCallback(private val view: View, private val data: ExtendCartoonItem) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) return
        CmHelper.sendExtendContentEvent(
            view.context, data.statBlockId, data.statId, data.statTitle, data.statOrder,
            data.statPicUrl, data.statPackageId, data.statUrl, data.statPageVersion
        )
    }
}

class AudioComponentRouteCallback(private val view: View, private val data: ExtendAudioComponent) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) return
        // A component has no separate block or package, so statId fills both id slots and the
        // package id is null.
        CmHelper.sendExtendContentEvent(
            view.context, data.statId, data.statId, data.statTitle, data.statOrder,
            data.statPicUrl, null, data.statUrl, data.statPageVersion
        )
    }
}

/**
 * Same reporting as the class callbacks, written as a lambda for video items.
 */
fun itemRouteCallback(view: View, data: ExtendVideoItem): (Boolean) -> Unit = { success ->
    if (success) {
        CmHelper.sendExtendContentEvent(
            view.context, data.statBlockId, data.statId, data.statTitle, data.statOrder,
            data.statPicUrl, data.statPackageId, data.statUrl, data.statPageVersion
        )
    }
}

/**
 * Video "more" entries report like the audio component: statId twice and no package id.
 */
fun moreRouteCallback(view: View, data: ExtendVideoComponent): (Boolean) -> Unit = { success ->
    if (success) {
        CmHelper.sendExtendContentEvent(
            view.context, data.statId, data.statId, data.statTitle, data.statOrder,
            data.statPicUrl, null, data.statUrl, data.statPageVersion
        )
    }
}

/**
 * Reports a click on [path] ("page/element", e.g. "extend_center/title") once its route has
 * opened; a failed route reports nothing.
 */
fun View.routerCallback(success: Boolean, path: String) {
    if (!success) return
    // Only the first '/' splits the path. For example, "a/b/c" gives page "a" and element "b/c",
    // and a path with no '/' sends the whole path as both values.
    CmHelper.sendClickEvent(context, path.substringBefore('/'), path.substringAfter('/'))
}
