/*
 * Cover upload result; only the stored key is read, since the hash has no getter.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import java.io.Serializable;

public class UploadResponseVO implements Serializable {

    private String hash;

    private String key;

    public String getKey() {
        return key;
    }
}
