package com.melberix.creativecenter.http;

/**
 * An error the server answered: its error code and message.
 */
public class CmaoHttpException extends Exception {
    private final String code;

    public CmaoHttpException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
