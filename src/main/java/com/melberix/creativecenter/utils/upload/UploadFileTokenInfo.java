/*
 * Pairs one file path with the upload token issued for it, both kept as public fields.
 */
package com.melberix.creativecenter.utils.upload;

/**
 * 七牛上传token
 */
public class UploadFileTokenInfo {
    public String file_path;
    public String token;

    public String getFile_path() {
        return file_path;
    }

    public String getToken() {
        return token;
    }
}
