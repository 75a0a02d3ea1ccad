package cn.melberix.android.account.bean;

/**
 * An error with the account service's own code.
 */
public class CodeException extends RuntimeException {
    private final String code;

    public CodeException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
