/*
 * Gson target for error bodies from which CommonSubcriber reads only error_code.
 */
package com.melberix.creativecenter.http;

public class HttpErrorBodyV1 {

    public String error_code;

    public Catastrophe getCatastrophe() {
        return null;
    }

    public String getError_code() {
        return error_code;
    }
}
