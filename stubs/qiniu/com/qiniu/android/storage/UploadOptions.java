// Stand-in for the Qiniu Android SDK 8.7 (com.qiniu.android), not served: the form upload that the app uses.
package com.qiniu.android.storage;

import java.util.Map;

/**
 * Stand-in for the Qiniu SDK's UploadOptions: extra form fields (x: variables), the file's MIME
 * type, progress and cancellation. checkCrc is kept but not computed.
 */
public final class UploadOptions {
    public final Map<String, String> params;
    public final String mimeType;
    public final boolean checkCrc;
    public final UpProgressHandler progressHandler;
    public final UpCancellationSignal cancellationSignal;

    public UploadOptions(Map<String, String> params, String mimeType, boolean checkCrc,
                         UpProgressHandler progressHandler, UpCancellationSignal cancellationSignal) {
        this.params = params;
        this.mimeType = mimeType;
        this.checkCrc = checkCrc;
        this.progressHandler = progressHandler;
        this.cancellationSignal = cancellationSignal;
    }
}
