/*
 * Plays the fixed review-work audio through the IM module's shared player.
 */
package com.melberix.lunar.activity

import cn.melberix.cv.imview.CvIMManager

object PlayReviewWorkAudio : (Int?) -> Unit {
    override fun invoke(password: Int?) {
        CvIMManager.audioPlayer.play(ReviewWorkPlayEntity())
    }
}
