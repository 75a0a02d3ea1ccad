/*
 * After a successful save, asks the fragment to check its state; a failed save is ignored.
 */
package com.melberix.lunar.interact

import com.melberix.creativestore.listener.SaveBcmCallBack

class LeavePopupSecondSaveCallback(private val f: InteractFragment) : SaveBcmCallBack {

    override fun onFail(error: String?) {

    }

    override fun onSuccess(url: String?) {
        f.checkState()
    }

}
