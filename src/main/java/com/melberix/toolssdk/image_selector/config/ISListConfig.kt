/*
 * Holds the album's settings as read-only values copied from a Builder, so a built config no
 * longer changes with its builder. Being Serializable, it travels to the album as an intent extra.
 * Each Builder setter returns the builder for chaining, and build() takes the snapshot.
 */
package com.melberix.toolssdk.image_selector.config

import android.graphics.Color
import java.io.Serializable

/**
 * How the picker looks and what it returns: one or several images (up to maxNum), and what follows the choice.
 */
class ISListConfig private constructor(builder: Builder) : Serializable {

    /** What follows the choice: nothing, cutting out each image (actors), or placing one image (a scene). */
    enum class PreviewType { None, NeedCutoutImage, NeedSelectHighlightRect }

    val multiSelect = builder.multiSelect
    val maxNum = builder.maxNum
    /**
     * A null btnText falls back to the confirm string resource, followed by the count, for example
     * (2/9).
     */
    val btnText = builder.btnText
    val btnTextColor = builder.btnTextColor
    val statusBarColor = builder.statusBarColor
    val isDarkStatusStyle = builder.isDarkStatusStyle
    /**
     * 0 keeps the layout's own back icon; any other value is set as an image resource.
     */
    val backResId = builder.backResId
    /**
     * When title is null, the title bar shows allImagesText instead.
     */
    val title = builder.title
    val titleColor = builder.titleColor
    val titleBgColor = builder.titleBgColor
    val allImagesText = builder.allImagesText
    val needCrop = builder.needCrop
    val needCamera = builder.needCamera
    /**
     * Landscape locks the album to sensor landscape and widens the grid from 4 to 6 columns.
     */
    val landscape = builder.landscape
    val previewType = builder.previewType

    class Builder {
        /**
         * Defaults: multi-select with up to 9 images, white text on black bars, portrait, and
         * PreviewType.None, which returns the paths directly.
         */
        internal var multiSelect = true
        internal var maxNum = 9
        internal var btnText: String? = null
        internal var btnTextColor = Color.WHITE
        internal var statusBarColor = Color.BLACK
        internal var isDarkStatusStyle = false
        internal var backResId = 0
        internal var title: String? = null
        internal var titleColor = Color.WHITE
        internal var titleBgColor = Color.BLACK
        internal var allImagesText: String? = null
        internal var needCrop = false
        internal var needCamera = false
        internal var landscape = false
        internal var previewType = PreviewType.None

        fun multiSelect(value: Boolean) = apply { multiSelect = value }
        fun maxNum(value: Int) = apply { maxNum = value }
        fun btnText(value: String?) = apply { btnText = value }
        fun btnTextColor(value: Int) = apply { btnTextColor = value }
        fun statusBarColor(value: Int) = apply { statusBarColor = value }
        fun isDarkStatusStyle(value: Boolean) = apply { isDarkStatusStyle = value }
        fun backResId(value: Int) = apply { backResId = value }
        fun title(value: String?) = apply { title = value }
        fun titleColor(value: Int) = apply { titleColor = value }
        fun titleBgColor(value: Int) = apply { titleBgColor = value }
        fun allImagesText(value: String?) = apply { allImagesText = value }
        fun needCrop(value: Boolean) = apply { needCrop = value }
        fun needCamera(value: Boolean) = apply { needCamera = value }
        fun landscape(value: Boolean) = apply { landscape = value }
        fun setPreviewType(value: PreviewType) = apply { previewType = value }
        fun build() = ISListConfig(this)
    }
}
