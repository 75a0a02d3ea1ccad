/*
 * Holds initialization settings that KVHelper turns into a JSON string and back, exposing the
 * string and count fields through getters.
 */
package com.melberix.cmlog.data.resp;

/**
 * 初始化数据
 * <p>
 * initConfigResp是用这个类做结构，gson转一下存到本地
 */
public class InitConfigResp {

    private String endpoint;
    private String project;
    private String access_key;
    private String secret_key;
    private String token;
    private String topic;
    private String store;
    /**
     * Int fields stay 0 when their key is absent from the parsed JSON.
     */
    private int exceptionCountLimit;

    private int logCacheDay;
    private String appId;
    private String appName;

    /**
     * The five boolean flags have no getters in this class; they still take part in the JSON round
     * trip and stay false when absent.
     */
    private boolean onlineDebug;
    private boolean launchStatistics;
    private boolean pageStatistics;
    private boolean uploadImmediately;
    private boolean deviceStatistics;

    public String getEndpoint() {
        return endpoint;
    }

    public String getProject() {
        return project;
    }

    public String getAccess_key() {
        return access_key;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public String getToken() {
        return token;
    }

    public String getTopic() {
        return topic;
    }

    public String getStore() {
        return store;
    }

    public int getExceptionCountLimit() {
        return exceptionCountLimit;
    }

    public int getLogCacheDay() {
        return logCacheDay;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }
}
