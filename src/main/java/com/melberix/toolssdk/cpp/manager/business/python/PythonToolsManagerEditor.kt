package com.melberix.toolssdk.cpp.manager.business.python

/**
 * An empty link in the chain; it adds nothing to PythonToolsManagerBase.
 */
internal abstract class PythonToolsManagerEditor: PythonToolsManagerBase() {

}
