/*
 * Holds an error body with a code and a message, each read through a getter.
 */
package cn.melberix.android.http.model;

public class HttpErrorBodyV0 {
    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
