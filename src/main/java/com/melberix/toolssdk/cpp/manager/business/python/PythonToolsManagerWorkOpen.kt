/*
 * Empty abstract layer that adds nothing to what PythonToolsManagerGetContent provides.
 */
package com.melberix.toolssdk.cpp.manager.business.python

abstract class PythonToolsManagerWorkOpen : PythonToolsManagerGetContent() {

}
