/*
 * Turns the worst error item of a KNPartnerResultV2 into feedback for the user: a raw sound
 * resource id, a localized tip, the image URLs to show and the role names. Each lookup falls back
 * to a neutral value (-1, "" or an empty list) when the result, its worst error item or the needed
 * list is null, or when the error type has no case. getImageDataFromUrl builds
 * MultiImageLayout.ImageData with a size read from the URL query. The functions share no state and
 * can be called in any order.
 */
package cn.melberix.cv.imview.util

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan

import androidx.core.content.ContextCompat

import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.KNPartnerResultV2
import cn.melberix.cv.imview.entity.KnPartnerErrorType.*
import cn.melberix.cv.imview.ui.widget.MultiImageLayout

object KNPartnerUtil {
    /**
     * CONTROLS_IF_BLOCKS has no sound and falls to -1 like unknown types, so callers must check
     * for -1 before playing anything.
     */
    fun getKNPartnerErrorVoice(v: KNPartnerResultV2?): Int {
        v?.worstErrorItem?.apply {
            return when (errorPositoinType) {
                LESS_ENTITY -> R.raw.im_kn_partner_v2_error_tips_less_entity
                EMPTY_ENTITY -> R.raw.im_kn_partner_v2_error_tips_empty_entity
                LESS_BLOCKS_GROUP -> R.raw.im_kn_partner_v2_error_tips_less_blocks_group
                MORE_BLOCKS -> R.raw.im_kn_partner_v2_error_tips_more_blocks
                LESS_BLOCKS -> R.raw.im_kn_partner_v2_error_tips_less_blocks
                ORDER_BLOCKS -> R.raw.im_kn_partner_v2_error_tips_order_blocks
                INPUT_BLOCKS -> R.raw.im_kn_partner_v2_error_tips_input_blocks
                else -> -1
            }
        }
        // Reached only when v or its worstErrorItem is null, because the return inside apply
        // leaves the whole function.
        return -1
    }

    fun getImageDataFromUrl(url: String, scale: Float = 1F): MultiImageLayout.ImageData {
        // runCatching turns any parse failure, such as getQueryParameter on a non-hierarchical
        // URI, into a 0 by 0 size.
        val wh = runCatching {
            val uri = Uri.parse(url)
            // A missing or non-numeric value counts as 0. The scaled Float is truncated, so
            // width=301 with scale 0.5 gives 150.5 and then 150.
            val width = (uri.getQueryParameter("width")?.toIntOrNull() ?: 0) * scale
            val height = (uri.getQueryParameter("height")?.toIntOrNull() ?: 0) * scale
            width.toInt() to height.toInt()
        }.getOrElse { 0 to 0 }
        return MultiImageLayout.ImageData(url, wh.first, wh.second)
    }

    fun getKNPartnerErrorTip(context: Context, v: KNPartnerResultV2?): CharSequence {
        v?.worstErrorItem?.apply {
            return when (errorPositoinType) {
                LESS_ENTITY -> context.getString(R.string.im_kn_partner_v2_error_tips_less_entity)
                EMPTY_ENTITY -> context.getString(R.string.im_kn_partner_v2_error_tips_empty_entity)
                LESS_BLOCKS_GROUP -> context.getString(R.string.im_kn_partner_v2_error_tips_less_blocks_group)
                MORE_BLOCKS -> context.getString(R.string.im_kn_partner_v2_error_tips_more_blocks)
                LESS_BLOCKS -> context.getString(R.string.im_kn_partner_v2_error_tips_less_blocks)
                ORDER_BLOCKS -> context.getString(R.string.im_kn_partner_v2_error_tips_order_blocks)
                INPUT_BLOCKS -> context.getString(R.string.im_kn_partner_v2_error_tips_input_blocks)
                // Only this case returns a SpannableString. The others return plain Strings.
                CONTROLS_IF_BLOCKS -> createControlsIfBlocksString(context)
                else -> ""
            }
        }
        return ""
    }

    private fun createControlsIfBlocksString(context: Context): SpannableString {
        val addStr = context.getString(R.string.im_kn_partner_v2_error_tips_controls_if_blocks_params_add)
        val deleteStr = context.getString(R.string.im_kn_partner_v2_error_tips_controls_if_blocks_params_delete)
        // The format arguments go in the order delete then add, and they must match the
        // placeholders in the string resource.
        val text = context.getString(R.string.im_kn_partner_v2_error_tips_controls_if_blocks, deleteStr, addStr)
        return SpannableString(text).apply {
            val addIcon = ContextCompat.getDrawable(context, R.drawable.im_ic_kn_partner_if_add)
            val deleteIcon = ContextCompat.getDrawable(context, R.drawable.im_ic_kn_partner_if_delete)
            val size = context.resources.getDimensionPixelOffset(R.dimen.im_ic_kn_partner_if_add_delete_size)
            // ImageSpan draws at the drawable's bounds, so without a size here the icons would
            // take no space.
            addIcon?.setBounds(0,0, size, size)
            deleteIcon?.setBounds(0,0, size, size)
            deleteIcon?.let {
                // The formatted text must contain each parameter string. The icon replaces that
                // string's first occurrence.
                val index = text.indexOf(deleteStr)
                setSpan(ImageSpan(it), index, index + deleteStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            addIcon?.let {
                val index = text.indexOf(addStr)
                setSpan(ImageSpan(it), index, index + addStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    fun getKNPartnerShowImages(v: KNPartnerResultV2?): List<String> {
        v?.worstErrorItem?.apply {
            return when (errorPositoinType) {
                // The temp URL is preferred over the user URL, and entries with neither are
                // dropped, so this list can be shorter than the names from
                // getKNPartnerShowRoleNames.
                LESS_ENTITY -> lessEntityList?.mapNotNull { it.tempEntityUrl ?: it.userEntityUrl }
                EMPTY_ENTITY -> emptyEntityList?.mapNotNull { it.tempEntityUrl ?: it.userEntityUrl }
                // A blank URL yields null, which becomes an empty list instead of a list holding
                // one blank entry.
                LESS_BLOCKS_GROUP -> headBlockImg?.takeIf { it.isNotBlank() }?.let { listOf(it) }
                MORE_BLOCKS -> moreBlocks?.mapNotNull { it.img }
                LESS_BLOCKS -> lessBlocks?.mapNotNull { it.img }
                ORDER_BLOCKS -> blockGroupImg?.takeIf { it.isNotBlank() }?.let { listOf(it) }
                INPUT_BLOCKS -> inputBlocks?.mapNotNull { it.img }
                CONTROLS_IF_BLOCKS -> controlsIfBlocks?.mapNotNull { it.img }
                else -> null
            } ?: emptyList()
        }
        return emptyList()
    }

    fun getKNPartnerShowRoleNames(v: KNPartnerResultV2?): List<String> {
        v?.worstErrorItem?.apply {
            return when (errorPositoinType) {
                // map, not mapNotNull, keeps one name per entity, and a missing name becomes "".
                LESS_ENTITY -> lessEntityList?.map { it.entityName.orEmpty() }
                EMPTY_ENTITY -> emptyEntityList?.map { it.entityName.orEmpty() }
                else -> null
            } ?: emptyList()
        }
        return emptyList()
    }
}
