// Stand-in for the Qiniu Android SDK 8.7 (com.qiniu.android), not served: the form upload that the app uses.
package com.qiniu.android.storage;

/** Stand-in for the Qiniu SDK's UpCancellationSignal: asked before an upload is sent. */
public interface UpCancellationSignal {
    boolean isCancelled();
}
