/*
 * Serializable pair of a bucket URL and its list of BucketData entries, both null until set.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;
import java.util.List;

public class BucketVO implements Serializable {
    private String bucket_url;
    private List<BucketData> data;

    public List<BucketData> getData() {
        return data;
    }

    public void setData(List<BucketData> data) {
        this.data = data;
    }

    public String getBucket_url() {
        return bucket_url;
    }

    public void setBucket_url(String bucket_url) {
        this.bucket_url = bucket_url;
    }
}
