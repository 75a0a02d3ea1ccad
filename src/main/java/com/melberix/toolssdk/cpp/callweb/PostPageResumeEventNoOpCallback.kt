/*
 * Success handler for the page resume event that accepts any payload and takes no action.
 */
package com.melberix.toolssdk.cpp.callweb

class PostPageResumeEventNoOpCallback : (String?) -> Unit {
    override operator fun invoke(data: String?) {
        // no-op
    }
}
