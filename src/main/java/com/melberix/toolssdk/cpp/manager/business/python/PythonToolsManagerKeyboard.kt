package com.melberix.toolssdk.cpp.manager.business.python

/**
 * An empty link in the chain; it only inherits from PythonToolsManagerEditor.
 */
internal abstract class PythonToolsManagerKeyboard: PythonToolsManagerEditor() {

}
