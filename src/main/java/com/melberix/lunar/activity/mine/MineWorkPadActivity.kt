/*
 * Pad variant of the creation record screen, supplying only the pad layout.
 */
package com.melberix.lunar.activity.mine

import com.melberix.lunar.R

class MineWorkPadActivity : MineWorkBaseActivity() {

    override fun contentViewId() = R.layout.activity_pad_minework
}
