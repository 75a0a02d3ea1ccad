/*
 * Fills a profile-page introduction block from an AutoConfigBean: a caption, a small secondary
 * image and up to three main images. The constructor inflates a pad or phone layout into this
 * view. setData then looks the five children up by id on every call, so both layouts must contain
 * them. It sets visibility from which bean fields are present, loads images through GlideUtils,
 * and binds click listeners that report the tap to SensorsCustomReport before calling router. The
 * number of items picks how many main images show and the width:height ratio each one gets.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.bean.mine.AutoConfigBean
import com.melberix.lunar.router
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport

/**
 *Desc:服务介绍区域的view
 */
class MineIntroductionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with this as the root attaches the layout's children directly to this view,
        // which is how findViewById in setData finds them; PadUtil.isPad is asked again in setData
        // to choose image ratios.
        val view = if (PadUtil.isPad(context)) {
            LayoutInflater.from(context).inflate(R.layout.mine_introduction_view_pad, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.mine_introduction_view, this)
        }
    }

    /**
     * A null bean hides all five children. Otherwise each part is shown or hidden from the bean's
     * fields, as traced below. The lookups are used without null checks, so every id must exist in
     * whichever layout was inflated.
     */
    fun setData(bean: AutoConfigBean?) {
        val listIntroductionTv = findViewById<TextView>(R.id.listIntroductionTv)
        val listIntroductionIv = findViewById<ImageView>(R.id.listIntroductionIv)
        val listImg1 = findViewById<ImageView>(R.id.listImg1)
        val listImg2 = findViewById<ImageView>(R.id.listImg2)
        val listImg3 = findViewById<ImageView>(R.id.listImg3)
        if (bean != null) {
            // The caption shows when either text or subImgUrl is non-empty, so a bean with only an
            // icon URL still keeps the caption row visible, holding an empty text.
            listIntroductionTv.visibility =
                if (bean.text.isNullOrEmpty().not() || bean.subImgUrl.isNullOrEmpty().not()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // The subImgUrl step further down sets the icon's visibility again in both of its
            // branches, and that later value is the one the user sees.
            listIntroductionIv.visibility =
                if (bean.text.isNullOrEmpty().not() || bean.subImgUrl.isNullOrEmpty().not()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            // A null or empty list hides all three main images here; a null list then skips the
            // items block entirely, so this is the only place that case is handled.
            if (bean.items.isNullOrEmpty()) {
                listImg1.visibility = View.GONE
                listImg2.visibility = View.GONE
                listImg3.visibility = View.GONE
            }
            // A null text is shown as an empty caption.
            listIntroductionTv.text = bean.text ?: ""
            // The icon is enabled only for a non-empty URL. A non-null but empty URL still reaches
            // the next block, which leaves the icon visible while disabled and without a click
            // listener.
            listIntroductionIv.isEnabled = bean.subImgUrl.isNullOrEmpty().not()
            // Any non-null URL makes the icon VISIBLE, even a blank one; only a non-blank URL
            // loads an image and gets a click handler.
            bean.subImgUrl?.let {
                listIntroductionIv.visibility = View.VISIBLE
                if (it.isNotBlank()) {
                    GlideUtils.load(it, listIntroductionIv, R.drawable.shape_bg_white_8dp, R.mipmap.icon_guide_loading)
                    // The tap is reported with the bean's text, type, subImgUrl and subRouter
                    // under the fixed 副功能 label, then navigates through subRouter.
                    listIntroductionIv.setOnClickListener { _ ->
                        SensorsCustomReport.mineCenterAdClick(bean.text, bean.type, "副功能", bean.subImgUrl, bean.subRouter)
                        router(context, bean.subRouter)
                    }
                }
            } ?: listIntroductionIv.apply {
                visibility = View.INVISIBLE
            }
            // The item count chooses the layout: 1 shows one image, 2 shows two, and 3 or more
            // shows three, reading only the first three items.
            bean.items?.let {
                when (it.size) {
                    // Reached only for a non-null empty list; it repeats the hiding done above.
                    0 -> {
                        listImg1.visibility = View.GONE
                        listImg2.visibility = View.GONE
                        listImg3.visibility = View.GONE
                    }
                    1 -> {
                        listImg1.visibility = View.VISIBLE
                        listImg2.visibility = View.GONE
                        listImg3.visibility = View.GONE
                        // Inside a ConstraintLayout subclass, LayoutParams here means
                        // ConstraintLayout.LayoutParams. If the child holds another type, the cast
                        // gives null and the ratio change is skipped.
                        var listImg1LayoutParams = listImg1.layoutParams as? LayoutParams
                        listImg1LayoutParams = listImg1LayoutParams?.apply {
                            // dimensionRatio is width:height. On a phone, 165:132 makes the image
                            // 1.25 times as wide as it is tall; on a pad, 196:112 makes it 1.75
                            // times as wide.
                            dimensionRatio = if (PadUtil.isPad(context)) {
                                "196:112"
                            } else {
                                "165:132"
                            }
                        }
                        // Assigning the params back makes the view pick up the changed ratio on
                        // its next layout pass.
                        listImg1LayoutParams?.let { param ->
                            listImg1.layoutParams = param
                        }
                        GlideUtils.load(
                            it[0].imgUrl,
                            listImg1,
                            R.drawable.shape_bg_white_8dp,
                            R.mipmap.in_guide_enter_test
                        )
                        // Each tap reports twice, then navigates through the item's router. The
                        // first report is an invite-banner click with the item's text. The second
                        // is a profile ad click carrying the bean's text and type, the 主功能图片
                        // label, and the item's imgUrl and router.
                        listImg1.setOnClickListener { _ ->
                            SensorsCustomReport
                                .reportInviteBannerClick(it[0].text)
                            SensorsCustomReport.mineCenterAdClick(
                                bean.text,
                                bean.type,
                                "主功能图片",
                                it[0].imgUrl,
                                it[0].router
                            )
                            router(context, it[0].router)
                        }
                    }
                    // With two images, each keeps the same ratios as the single-image case:
                    // 165:132 on a phone and 196:112 on a pad.
                    2 -> {
                        listImg1.visibility = View.VISIBLE
                        listImg2.visibility = View.VISIBLE
                        listImg3.visibility = View.GONE
                        var listImg1LayoutParams = listImg1.layoutParams as? LayoutParams
                        listImg1LayoutParams = listImg1LayoutParams?.apply {
                            dimensionRatio = if (PadUtil.isPad(context)) {
                                "196:112"
                            } else {
                                "165:132"
                            }
                        }
                        listImg1LayoutParams?.let { param ->
                            listImg1.layoutParams = param
                        }
                        var listImg2LayoutParams = listImg2.layoutParams as? LayoutParams
                        listImg2LayoutParams = listImg2LayoutParams?.apply {
                            dimensionRatio = if (PadUtil.isPad(context)) {
                                "196:112"
                            } else {
                                "165:132"
                            }
                        }
                        listImg2LayoutParams?.let { param ->
                            listImg2.layoutParams = param
                        }
                        // Both images in this branch load with the same pair of drawable
                        // resources, which differs from the pair used in the one- and three-image
                        // cases.
                        GlideUtils.load(
                            it[0].imgUrl,
                            listImg1,
                            R.drawable.shape_bg_white_8dp,
                            R.mipmap.in_guide_play_software
                        )
                        GlideUtils.load(
                            it[1].imgUrl,
                            listImg2,
                            R.drawable.shape_bg_white_8dp,
                            R.mipmap.in_guide_play_software
                        )
                        // Same report-then-route sequence as the single-image case, each listener
                        // bound to its own index in the list.
                        listImg1.setOnClickListener { _ ->
                            SensorsCustomReport.reportInviteBannerClick(it[0].text)
                            SensorsCustomReport.mineCenterAdClick(
                                bean.text,
                                bean.type,
                                "主功能图片",
                                it[0].imgUrl,
                                it[0].router
                            )
                            router(context, it[0].router)
                        }
                        listImg2.setOnClickListener { _ ->
                            SensorsCustomReport.reportInviteBannerClick(it[1].text)
                            SensorsCustomReport.mineCenterAdClick(
                                bean.text,
                                bean.type,
                                "主功能图片",
                                it[1].imgUrl,
                                it[1].router
                            )
                            router(context, it[1].router)
                        }
                    }
                    else -> {
                        // Three or more items show all three images; items past index 2 are never
                        // read.
                        listImg1.visibility = View.VISIBLE
                        listImg2.visibility = View.VISIBLE
                        listImg3.visibility = View.VISIBLE
                        var listImg1LayoutParams = listImg1.layoutParams as? LayoutParams
                        listImg1LayoutParams = listImg1LayoutParams?.apply {
                            // On a phone the ratio drops to 105:132, about 0.8 times as wide as
                            // tall, so each of the three images is narrower than tall; the pad
                            // ratio stays at 196:112.
                            dimensionRatio = if (PadUtil.isPad(context)) {
                                "196:112"
                            } else {
                                "105:132"
                            }
                        }
                        listImg1LayoutParams?.let { param ->
                            listImg1.layoutParams = param
                        }
                        var listImg2LayoutParams = listImg2.layoutParams as? LayoutParams
                        listImg2LayoutParams = listImg2LayoutParams?.apply {
                            dimensionRatio = if (PadUtil.isPad(context)) {
                                "196:112"
                            } else {
                                "105:132"
                            }
                        }
                        listImg2LayoutParams?.let { param ->
                            listImg2.layoutParams = param
                        }
                        var listImg3LayoutParams = listImg3.layoutParams as? LayoutParams
                        listImg3LayoutParams = listImg3LayoutParams?.apply {
                            dimensionRatio = if (PadUtil.isPad(context)) {
                                "196:112"
                            } else {
                                "105:132"
                            }
                        }
                        listImg3LayoutParams?.let { param ->
                            listImg3.layoutParams = param
                        }
                        GlideUtils.load(
                            it[0].imgUrl,
                            listImg1,
                            R.drawable.shape_bg_white_8dp,
                            R.mipmap.in_guide_play_software_horizontal
                        )
                        GlideUtils.load(
                            it[1].imgUrl,
                            listImg2,
                            R.drawable.shape_bg_white_8dp,
                            R.mipmap.in_guide_play_software_horizontal
                        )
                        GlideUtils.load(
                            it[2].imgUrl,
                            listImg3,
                            R.drawable.shape_bg_white_8dp,
                            R.mipmap.in_guide_play_software_horizontal
                        )
                        // Each of the three listeners runs the same two reports and route as above
                        // for its own index 0, 1 or 2.
                        listImg1.setOnClickListener { _ ->
                            SensorsCustomReport
                                .reportInviteBannerClick(it[0].text)
                            SensorsCustomReport.mineCenterAdClick(
                                bean.text,
                                bean.type,
                                "主功能图片",
                                it[0].imgUrl,
                                it[0].router
                            )
                            router(context, it[0].router)
                        }
                        listImg2.setOnClickListener { _ ->
                            SensorsCustomReport
                                .reportInviteBannerClick(it[1].text)
                            SensorsCustomReport.mineCenterAdClick(
                                bean.text,
                                bean.type,
                                "主功能图片",
                                it[1].imgUrl,
                                it[1].router
                            )
                            router(context, it[1].router)
                        }
                        listImg3.setOnClickListener { _ ->
                            SensorsCustomReport
                                .reportInviteBannerClick(it[2].text)
                            SensorsCustomReport.mineCenterAdClick(
                                bean.text,
                                bean.type,
                                "主功能图片",
                                it[2].imgUrl,
                                it[2].router
                            )
                            router(context, it[2].router)
                        }
                    }
                }
            }
        } else {
            // With no bean, all five children are GONE, including the icon, unlike the INVISIBLE
            // used when only the URL is missing.
            listIntroductionTv.visibility = View.GONE
            listIntroductionIv.visibility = View.GONE
            listImg1.visibility = View.GONE
            listImg2.visibility = View.GONE
            listImg3.visibility = View.GONE
        }
    }
}
