/*
 * Declares engine-neutral chrome callbacks for the file chooser, custom views, page titles and
 * console messages. They take IMelberixWeb and Cm models instead of engine types.
 */
package cn.melberix.ui.web.client

import android.net.Uri
import android.view.View

import cn.melberix.ui.web.core.ICmValueCallback
import cn.melberix.ui.web.expand.CmFileChooserParams
import cn.melberix.ui.web.expand.WebConsoleMsg
import cn.melberix.ui.web.inter.IMelberixWeb

interface ICmWebChromeClient {
    /**
     * filePathCallback receives the chosen Uris as an array. The nullable Boolean return allows
     * null as a third answer besides true and false.
     */
    fun onShowFileChooser(
        web: IMelberixWeb?,
        filePathCallback: ICmValueCallback<Array<Uri>>?,
        fileChooserParams: CmFileChooserParams?
    ): Boolean?
    fun onHideCustomView()
    fun onShowCustomView(view: View?, callback: ICMCustomViewCallback?)
    fun onReceivedTitle(web: IMelberixWeb?, title: String?)
    fun onConsoleMessage(msg: WebConsoleMsg?): Boolean?
}
