package com.melberix.lunar.sdk.screenrecorder.guide

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pages of the video punch guide: the graphic page (item id 1001) and the video page (item
 * id 1002), each only when the spec has it. Autoplay applies to the page shown first.
 */
class VideoPunchGuidePagerAdapter(
    activity: FragmentActivity,
    private val spec: VideoPunchGuideSpec
) : FragmentStateAdapter(activity) {

    private val itemIds: List<Long> = buildList {
        if (spec.showGraphic) add(ITEM_GRAPHIC)
        if (spec.showVideo) add(ITEM_VIDEO)
    }

    override fun getItemCount(): Int = itemIds.size

    override fun getItemId(position: Int): Long = itemIds[position]

    override fun containsItem(itemId: Long): Boolean = itemId in itemIds

    override fun createFragment(position: Int): Fragment {
        val autoplay = spec.allowAutoplayOnFirstShow && position == spec.initialItemIndex
        return if (itemIds[position] == ITEM_GRAPHIC) {
            VideoPunchGraphicGuideFragment.newInstance(position, spec.picGuideUrl, spec.audioGuideUrl, autoplay)
        } else {
            VideoPunchVideoGuideFragment.newInstance(position, spec.videoGuideUrl.orEmpty(), autoplay)
        }
    }

    companion object {
        const val ITEM_GRAPHIC = 1001L
        const val ITEM_VIDEO = 1002L
    }
}
