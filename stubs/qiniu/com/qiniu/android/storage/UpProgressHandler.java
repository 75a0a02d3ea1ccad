// Stand-in for the Qiniu Android SDK 8.7 (com.qiniu.android), not served: the form upload that the app uses.
package com.qiniu.android.storage;

/** Stand-in for the Qiniu SDK's UpProgressHandler: the share of the file sent, 0 to 1. */
public interface UpProgressHandler {
    void progress(String key, double percent);
}
