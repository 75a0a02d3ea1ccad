/*
 * Callback that hands the current Activity to a back-press handler.
 */
package cn.melberix.mediaplayer.listener

import android.app.Activity

interface IGoBackListener {

    fun onBackPress(activity: Activity)
}
