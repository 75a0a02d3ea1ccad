package com.melberix.midi.view.pop.common

import android.annotation.SuppressLint
import android.widget.TextView
import com.melberix.midi.R
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

/**
 * Lint's ViewConstructor check is silenced because the only constructor takes no Context.
 */
@SuppressLint("ViewConstructor")
class CommonPadFullPop protected constructor() : FullScreenPopupView(null) {


    override fun getImplLayoutId(): Int {
        return R.layout.midi_pop_full_common_pad
    }

    override fun onCreate() {
        super.onCreate()
        val tvInfo: TextView = findViewById(R.id.tv_info)
        throw NullPointerException()
    }

}
