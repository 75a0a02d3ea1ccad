/*
 * Plain holder of seven public fields with no methods or logic, implementing NoProguard.
 */
package com.melberix.lunar.download.resourcedb;

import com.melberix.lunar.bean.NoProguard;

public class ResourceDB implements NoProguard {

    public String url;
    public long termId;
    public long courseId;
    public int size;
    public String path;
    public String md5;

    public int id;

}
