/*
 * Holds the response to an upload-token request: one bucket URL plus a list of per-file token
 * entries, read through plain getters.
 */
package com.melberix.creativecenter.utils.upload;

import java.util.List;

/**
 * 获取七牛文件上传token返回实体类
 */
public class GetQiniuResponse {
    public String bucket_url;
    public List<UploadFileTokenInfo> tokens;

    public String getBucket_url() {
        return bucket_url;
    }

    public List<UploadFileTokenInfo> getTokens() {
        return tokens;
    }

}
