package com.melberix.toolssdk.cpp.jsobjects.objects;

/**
 * Each bridge object names the namespace its methods live under.
 */
public interface CppJsApi {
    String getNameSpace();
}
