/*
 * Gson target for error bodies with error_code, error_message and a domain list whose first
 * message stands in for an empty error_message.
 */
package com.melberix.creativecenter.http;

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
