package com.melberix.creativestore.bean;

/**
 * A picture the user added to a work: its style id and local file path.
 */
public class ImgDictVO extends BaseJsonBean {
    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
