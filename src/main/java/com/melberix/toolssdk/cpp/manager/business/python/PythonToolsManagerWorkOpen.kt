package com.melberix.toolssdk.cpp.manager.business.python

internal abstract class PythonToolsManagerWorkOpen : PythonToolsManagerGetContent() {

}
