package com.melberix.lunar.bean;

import java.io.Serializable;

/** A work as the server keeps it after an upload. */
public class UploadResponse implements Serializable {
    private String id;
    private String work_name;
    private String description;

    public String getId() {
        return id;
    }

    public String getWork_name() {
        return work_name;
    }

    public String getDescription() {
        return description;
    }
}
