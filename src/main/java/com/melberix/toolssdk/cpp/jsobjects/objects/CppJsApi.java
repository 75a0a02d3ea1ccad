package com.melberix.toolssdk.cpp.jsobjects.objects;

/**
 * Each bridge object names the namespace its methods live under.
 */
public interface CppJsApi {
    String getNameSpace();

    /** The tool page is going away: stop what the object started. */
    default void onDestroy() {
    }

    /** The web view is released back to its pool. */
    default void onRelease() {
    }
}
