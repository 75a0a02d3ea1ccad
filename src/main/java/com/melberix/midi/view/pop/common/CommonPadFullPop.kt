/*
 * Defines a full-screen popup that gives the base popup its content layout and looks up the info
 * text view when it is created.
 */
package com.melberix.midi.view.pop.common

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.melberix.midi.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

/**
 * Lint's ViewConstructor check is silenced because the only constructor is protected.
 */
@SuppressLint("ViewConstructor")
class CommonPadFullPop protected constructor(context: Context) : FullScreenPopupView(context) {


    /**
     * The base popup inflates this layout, so it must contain R.id.tv_info for the lookup in
     * onCreate.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.midi_pop_full_common_pad
    }

    override fun onCreate() {
        super.onCreate()
        val tvInfo: TextView = findViewById(R.id.tv_info)
        throw NullPointerException()
    }

}
