/*
 * One entry of the V2 domain list, holding a single message string.
 */
package com.melberix.creativecenter.http;

public class HttpErrorDetail {

    public String message;

    public String getMessage() {
        return message;
    }

}
