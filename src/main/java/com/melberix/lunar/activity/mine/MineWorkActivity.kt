/*
 * Phone variant of the creation record screen, supplying only its own layout.
 */
package com.melberix.lunar.activity.mine

import com.melberix.lunar.R

class MineWorkActivity : MineWorkBaseActivity() {

    override fun contentViewId() = R.layout.activity_minework
}
