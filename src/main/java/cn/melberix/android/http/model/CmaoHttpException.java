package cn.melberix.android.http.model;

/**
 * A failed request read from its error body: the server's error code and message.
 */
public class CmaoHttpException extends RuntimeException {
    private final String code;

    public CmaoHttpException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
