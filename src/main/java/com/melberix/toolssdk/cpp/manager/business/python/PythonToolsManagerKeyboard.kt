/*
 * Adds no members; it only sits between PythonToolsManagerEditor and PythonToolsManagerSnapshot.
 */
package com.melberix.toolssdk.cpp.manager.business.python

abstract class PythonToolsManagerKeyboard: PythonToolsManagerEditor() {

}
