/*
 * Keeps the user's consent state in the "lunar_preferences" store: whether the privacy agreement
 * was accepted, with the version numbers accepted, and the teenager guardian flags. The privacy
 * consent is also copied into the in-memory allowPrivate field.
 */
package com.melberix.lunar.data

import android.annotation.SuppressLint
import com.callera.cutils.base.CBasePreferences
import com.melberix.lunar.MainApplication

@SuppressLint("StaticFieldLeak")
object LocalPreferences : CBasePreferences("lunar_preferences", MainApplication.get().applicationContext) {

    /**
     * Cached copy of the "agreement" flag. It stays false until hasShowAgreementDialog or
     * updateAgreementVersion runs, even if true is already stored.
     */
    var allowPrivate = false


    /**
     * 是否已同意隐私协议
     * @return Boolean
     */
    fun hasShowAgreementDialog(): Boolean {
        allowPrivate = getBoolean("agreement",false)
        return allowPrivate
    }

    /**
     * Marks the agreement as accepted and records the accepted versions. Any version not passed is
     * saved as 0.
     */
    fun updateAgreementVersion(userVersion: Int = 0, privateVersion: Int = 0, childPrivateVersion: Int = 0) {
        allowPrivate = true
        setBoolean("agreement", true)
        getEditor(cContext).putInt("agreement_user_version", userVersion)
            .putInt("agreement_private_version", privateVersion)
            .putInt("agreement_child_private_version", childPrivateVersion).apply()
    }

    // 青少年监护协议已同意
    fun isTeenagerGuardAgreed(): Boolean {
        return getBoolean("teenager_guard_agreed", false)
    }
    fun setTeenagerGuardAgreed(agreed: Boolean) {
        setBoolean("teenager_guard_agreed", agreed)
    }

    // 14岁以下标记
    fun setTeenagerBelow14(below14: Boolean) {
        // Only a setter exists here for this flag.
        setBoolean("teenager_below_14", below14)
    }

}
