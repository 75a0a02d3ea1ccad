/*
 * Holds an error body with a code, a message and a list of HttpErrorDetail entries under domain,
 * each read through a plain getter.
 */
package cn.melberix.android.http.model;

import java.util.List;

public class HttpErrorBodyV2 {
    public String error_code;
    public String error_message;
    public List<HttpErrorDetail> domain;

    public String getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public List<HttpErrorDetail> getDomain() {
        return domain;
    }
}
