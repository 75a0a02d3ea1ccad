/*
 * Adds no members; it only sits between PythonToolsManagerKeyboard and
 * PythonToolsManagerGetContent.
 */
package com.melberix.toolssdk.cpp.manager.business.python

abstract class PythonToolsManagerSnapshot : PythonToolsManagerKeyboard() {
}
