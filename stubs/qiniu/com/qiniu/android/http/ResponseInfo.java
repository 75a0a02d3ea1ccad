// Stand-in for the Qiniu Android SDK (not served): the outcome of one upload request.
package com.qiniu.android.http;

import org.json.JSONObject;

public class ResponseInfo {
    public static final int Cancelled = -2;
    public static final int NetworkError = -1;
    public static final int InvalidArgument = -4;

    public final int statusCode;
    public final String error;
    public final String message;
    public final String host;
    public final String xlog;
    public final String reqId;
    public final JSONObject response;

    public ResponseInfo(int statusCode, String reqId, String host, String xlog, String error, JSONObject response) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.host = host;
        this.xlog = xlog;
        this.error = error;
        this.message = error;
        this.response = response;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null && response != null;
    }

    public boolean isCancelled() {
        return statusCode == Cancelled;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", host:" + host + ", error:" + error + "}";
    }
}
