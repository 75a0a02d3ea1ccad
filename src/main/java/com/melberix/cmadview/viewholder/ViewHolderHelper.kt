/*
 * Maps ad template strings to view types, and view types to holders. getModuleType turns a
 * CmAdData templateType into an Int view type. createVH turns that Int back into the matching
 * VHModule holder, so the two tables must stay aligned pair by pair. The file also holds
 * inflateView, which the holders' create methods call, and dp2px.
 */
package com.melberix.cmadview.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.melberix.cmadview.CmAdViewConfig

/**
 * 根据type创建对应的ViewHolder
 */
const val TYPE_MODULE1 = 0
const val AD_MODULE1 = "M001"

const val TYPE_MODULE2 = 1
const val AD_MODULE2 = "M002"

const val TYPE_MODULE3 = 2
const val AD_MODULE3 = "M003"

const val TYPE_MODULE4 = 3
const val AD_MODULE4 = "M004"

const val TYPE_MODULE5 = 4
const val AD_MODULE5 = "M005"

const val TYPE_MODULE6 = 5
const val AD_MODULE6 = "M006"

const val TYPE_MODULE7 = 6
const val AD_MODULE7 = "季度包模板"

fun inflateView(parent: ViewGroup, resId: Int): View {
    return LayoutInflater.from(parent.context).inflate(
        resId,
        parent,
        false
    )
}

/**
 * Unknown or null templates yield -1, which createVH sends to the module-1 holder.
 */
fun getModuleType(templateType: String?): Int {
    return when (templateType) {
        AD_MODULE1 -> TYPE_MODULE1
        AD_MODULE2 -> TYPE_MODULE2
        AD_MODULE3 -> TYPE_MODULE3
        AD_MODULE4 -> TYPE_MODULE4
        AD_MODULE5 -> TYPE_MODULE5
        AD_MODULE6 -> TYPE_MODULE6
        AD_MODULE7 -> TYPE_MODULE7
        else -> {
            -1
        }
    }
}


fun dp2px(context: Context, dp: Float): Int {
    // Adding 0.5 before truncating rounds to nearest for non-negative values: 10 dp at density
    // 2.75 gives 27.5 + 0.5 = 28.
    return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}


fun createVH(
    parent: ViewGroup,
    viewType: Int,
    config: CmAdViewConfig?
): AdBaseVH {
    return when (viewType) {
        TYPE_MODULE1 -> VHModule1.create(parent, config)
        TYPE_MODULE2 -> VHModule2.create(parent, config)
        TYPE_MODULE3 -> VHModule3.create(parent, config)
        TYPE_MODULE4 -> VHModule4.create(parent, config)
        TYPE_MODULE5 -> VHModule5.create(parent, config)
        TYPE_MODULE6 -> VHModule6.create(parent, config)
        TYPE_MODULE7 -> VHModule7.create(parent, config)
        else -> VHModule1.create(parent, config)
    }
}
