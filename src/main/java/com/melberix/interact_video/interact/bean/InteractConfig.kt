/*
 * Serializable root of an interactive-video configuration: the story list, version numbers, the
 * ids of the current story and time node, and maps of video, image and audio entries keyed by
 * string. Most fields are internal, so code outside this module reaches them only through
 * getVersion, getVideos, isNormal or toString, while uniqueId stays public.
 */
package com.melberix.interact_video.interact.bean

import com.melberix.interact_video.bean.GlobalConfigBean
import com.melberix.interact_video.bean.StoryBean
import java.io.Serializable

data class InteractConfig(
    internal var stories: List<StoryBean>?,
    internal var version: Int = INTERACT_VIDEO_VERSION,
    internal var tanyueVersion: Int = INTERACT_VIDEO_VERSION,
    internal var MakerVersion: String = "",
    internal var currentStoryId: String = "",
    internal var currentTimeNodeId: String = "",

    var uniqueId: String? = "",

    internal var videos: Map<String, GlobalConfigBean>?,
    internal var images: Map<String, GlobalConfigBean>?,
    internal var audios: Map<String, GlobalConfigBean>?
) : Serializable {

    /**
     * Returns the tanyue version.
     */
    fun getVersion(): Int {
        return tanyueVersion
    }

    /**
     * Elvis binds tighter than >=, so a null list counts as size 0: null or empty gives false, one
     * or more stories gives true.
     */
    val isNormal: Boolean
        get() = stories?.size ?: 0 >= 1

    fun getVideos(): Map<String, GlobalConfigBean>? {
        return videos
    }

    override fun toString(): String {
        return "InteractConfig(stories=$stories, version=$version, tanyueVersion=$tanyueVersion, MakerVersion=$MakerVersion, currentStoryId=$currentStoryId, currentTimeNodeId=$currentTimeNodeId, uniqueId=$uniqueId, videos=$videos, images=$images, audios=$audios)"
    }

    companion object {
        const val INTERACT_VIDEO_VERSION = 1
    }
}
