// Stand-in for the Qiniu Android SDK 8.7 (com.qiniu.android), not served: the form upload that the app uses.
package com.qiniu.android.http;

import org.json.JSONObject;

/**
 * Stand-in for the Qiniu SDK's ResponseInfo (com.qiniu.android.http): the outcome of one upload,
 * from the upload server's answer.
 */
public final class ResponseInfo {
    /** Status code of a cancelled upload. */
    public static final int Cancelled = -2;
    /** Status code when the server could not be reached. */
    public static final int NetworkError = -1;

    public final int statusCode;
    /** The server's or the transport's error message; null on success. */
    public final String error;
    public final JSONObject response;

    public ResponseInfo(int statusCode, String error, JSONObject response) {
        this.statusCode = statusCode;
        this.error = error;
        this.response = response;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    public boolean isCancelled() {
        return statusCode == Cancelled;
    }
}
