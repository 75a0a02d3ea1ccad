package com.melberix.toolssdk.cpp.view.interfaces

import com.melberix.toolssdk.evolving.web.webview.wrapper.ICTWebChromeClientPython

interface ICppWebViewConfig {

    /**
     * Nullable, so callers must handle the absence of a chrome client.
     */
    val chromeClient: ICTWebChromeClientPython?

}
