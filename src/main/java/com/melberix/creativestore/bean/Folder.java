package com.melberix.creativestore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A folder of pictures for the image picker: its name, path, cover picture and pictures.
 */
public class Folder implements Serializable {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images;

    /** Two folders are the same when their paths match, ignoring case. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Folder)) return false;
        Folder other = (Folder) o;
        return path != null && path.equalsIgnoreCase(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
