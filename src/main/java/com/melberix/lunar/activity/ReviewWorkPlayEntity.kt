/*
 * Play entity pointing at a fixed remote review-work audio file.
 */
package com.melberix.lunar.activity

import cn.melberix.cv.imview.helper.PlayerHelper

class ReviewWorkPlayEntity : PlayerHelper.PlayEntity {
    override val url: String
        get() = "https://online-education.example/350/teacher_reviews_work.mp3"
}
