package com.melberix.toolssdk.cpp.manager.business.python

/**
 * An empty link in the chain; it only inherits from PythonToolsManagerSnapshot.
 */
internal abstract class PythonToolsManagerGetContent : PythonToolsManagerSnapshot() {}
