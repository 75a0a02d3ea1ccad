/*
 * Declares binding to a Fragment and a hook that receives activity results: request code, result
 * code and data.
 */
package com.melberix.toolssdk.evolving.web.webview.wrapper

import android.content.Intent
import androidx.fragment.app.Fragment

interface ICTWebChromeClientPython {
    fun bindFragment(fragment: Fragment)

    fun onActivityResult(
        requestCode: Int, resultCode: Int,
        data: Intent?
    )
}
