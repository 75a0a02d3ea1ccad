/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): an error and its message. */
package com.aliyun.player.bean;

public class ErrorInfo {
    private final ErrorCode code;
    private final String msg;

    public ErrorInfo(ErrorCode code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
