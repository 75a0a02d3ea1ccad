/*
 * A plain holder for a bucket name, three URL strings and a list of per-file token entries. Every
 * getter and setter reads or writes its field directly, with no checks or copying. Each field is
 * null until its setter is called.
 */
package com.melberix.toolssdk.model.http;

import java.util.List;

public class GetQiniuResponse {
    private String bucket;
    private String bucket_url;
    private String internal_upload_url;
    /**
     * The list passed to setTokens is stored as given and returned as is, so the caller and this
     * object share one list instance.
     */
    private List<UploadFileTokenInfo> tokens;
    private String upload_url;

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket_url(String bucket_url) {
        this.bucket_url = bucket_url;
    }

    public String getBucket_url() {
        return bucket_url;
    }

    public void setInternal_upload_url(String internal_upload_url) {
        this.internal_upload_url = internal_upload_url;
    }

    public String getInternal_upload_url() {
        return internal_upload_url;
    }

    public List<UploadFileTokenInfo> getTokens() {
        return tokens;
    }

    public void setTokens(List<UploadFileTokenInfo> tokens) {
        this.tokens = tokens;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getUpload_url() {
        return upload_url;
    }
}
