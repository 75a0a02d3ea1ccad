/*
 * Holds two string flag keys, one per animation: unlock and complete.
 */
package com.melberix.lunar.bean

object DoAnim {
    const val FLAG_DO_UNLOCK_ANIM = "doUnlockAnim"
    const val FLAG_DO_COMPLETE_ANIM = "doCompleteAnim"
}
