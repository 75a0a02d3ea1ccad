/*
 * Gives access to the web view's ICTWebChromeClientPython chrome client.
 */
package com.melberix.toolssdk.cpp.view.interfaces;

import com.melberix.toolssdk.evolving.web.webview.wrapper.ICTWebChromeClientPython;

public interface ICppWebViewConfig {

    ICTWebChromeClientPython getChromeClient();
}

