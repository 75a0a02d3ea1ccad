/*
 * A plain Dialog whose content is a single white text label on a rounded, mostly opaque black box.
 * It shows a fixed success message and cannot be closed by tapping outside it. Dismissing it is
 * left to the caller.
 */
package com.melberix.lunar.view

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

/**
 * 作品导入成功的短暂提示，随后进入作品
 */
class ReWorkSuccessDialog(activity: Activity) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val density = context.resources.displayMetrics.density
        setContentView(TextView(context).apply {
            text = "作品获取成功，马上进入"
            setTextColor(Color.WHITE)
            textSize = 16f
            gravity = Gravity.CENTER
            setPadding((24 * density).toInt(), (16 * density).toInt(), (24 * density).toInt(), (16 * density).toInt())
            background = GradientDrawable().apply {
                cornerRadius = 12 * density
                setColor(0xCC000000.toInt())
            }
        })
        // Makes the window's own background transparent, so only the rounded box is visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
    }
}
