/*
 * Holds one error detail message, read through its getter.
 */
package cn.melberix.android.http.model;

public class HttpErrorDetail {
    public String message;

    public String getMessage() {
        return message;
    }
}
