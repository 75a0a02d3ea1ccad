/*
 * Pairs a local File with the token for its upload bucket. Both start null and are set through
 * setters, with no check that either is present.
 */
package com.melberix.lunar.bean;

import java.io.File;
import java.io.Serializable;

/** A file to upload with its bucket token. */
public class UploadRequestVO implements Serializable {
    private String token;
    private File file;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
