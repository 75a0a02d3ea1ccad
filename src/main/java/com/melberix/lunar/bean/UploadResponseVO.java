package com.melberix.lunar.bean;

import java.io.Serializable;

/** A stored file: its key in the bucket and its hash. */
public class UploadResponseVO implements Serializable {
    private String hash;
    private String key;

    public String getKey() {
        return key;
    }

    public String getHash() {
        return hash;
    }
}
