package com.melberix.lunar.ui

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore

/**
 * Picks images from the device for a screen: the picked ones come back to it as the result of the
 * given request (the intent's data, or its clip data when several may be picked).
 */
class MultiImageSelector private constructor() {
    private var showCamera = true
    private var multi = true
    private var title: String? = null
    private var type = 0

    fun showCamera(show: Boolean) = apply { showCamera = show }

    fun single() = apply { multi = false }

    fun multi() = apply { multi = true }

    fun setTitle(title: String?) = apply { this.title = title }

    /** What the pictures are for (4: the user's avatar). */
    fun setType(type: Int) = apply { this.type = type }

    fun start(activity: Activity, requestCode: Int) {
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi)
        val chooser = Intent.createChooser(pick, title)
        if (showCamera) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        }
        activity.startActivityForResult(chooser, requestCode)
    }

    companion object {
        @JvmStatic
        fun create() = MultiImageSelector()
    }
}
