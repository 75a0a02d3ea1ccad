/*
 * Holds an error body with only an error code; getCatastrophe always returns null.
 */
package cn.melberix.android.http.model;

public class HttpErrorBodyV1 {
    public String error_code;

    public String getError_code() {
        return error_code;
    }

    public Catastrophe getCatastrophe() {
        return null;
    }
}
