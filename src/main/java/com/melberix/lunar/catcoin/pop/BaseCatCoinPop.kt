/*
 * Shared full-screen popup base that every coin reward popup here extends.
 */
package com.melberix.lunar.catcoin.pop

import android.annotation.SuppressLint
import android.content.Context
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

@SuppressLint("ViewConstructor")
open class BaseCatCoinPop(context: Context) : FullScreenPopupView(context)
