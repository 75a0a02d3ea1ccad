/*
 * Adds no members; it only sits between PythonToolsManagerBase and PythonToolsManagerKeyboard.
 */
package com.melberix.toolssdk.cpp.manager.business.python

abstract class PythonToolsManagerEditor: PythonToolsManagerBase() {

}
