/*
 * Reuses the general web page screen but hides its share and close icons.
 */
package com.melberix.lunar.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.melberix.live.R
import com.melberix.lunar.webview.GeneralWebPage

class TeacherPosterActivity : GeneralWebPage() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, because the parent sets up the layout that holds these views.
        findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_close_web).visibility = View.GONE
    }

    companion object {
    }
}
