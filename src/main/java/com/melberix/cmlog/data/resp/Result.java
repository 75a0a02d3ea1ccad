package com.melberix.cmlog.data.resp;

/**
 * The log server's reply envelope: code 100 is success and carries data.
 */
public class Result<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
