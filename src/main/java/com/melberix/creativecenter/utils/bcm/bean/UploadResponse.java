/*
 * Result of a work upload, holding the work id in id together with the saved name and description.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import java.io.Serializable;

public class UploadResponse implements Serializable {

    /** work_id */
    private String id;

    /** 作品名 */
    private String work_name;

    /** 作品描述 */
    private String description;

    public String getWork_name() {
        return work_name;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }
}
