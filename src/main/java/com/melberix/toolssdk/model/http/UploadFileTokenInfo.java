/*
 * A plain holder for four strings: access key, file path, policy and token. Each field starts as
 * null and is read and written directly, with no checks. GetQiniuResponse keeps a list of these.
 */
package com.melberix.toolssdk.model.http;

public class UploadFileTokenInfo {
    private String access_key;
    private String file_path;
    private String policy;
    private String token;

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getAccess_key() {
        return access_key;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getPolicy() {
        return policy;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
