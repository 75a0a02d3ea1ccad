/*
 * Serializable configuration naming an environment and two ApiVO endpoint groups, api and
 * api_tiger.
 */
package com.melberix.lunar.bean;

import java.io.Serializable;

/**
 * <p>
 * 配置信息
 * </p>
 */
public class ConfigVO implements Serializable {
    private ApiVO api;
    private String env;
    private ApiVO api_tiger;

    public ApiVO getApi_tiger() {
        return api_tiger;
    }

    public void setApi_tiger(ApiVO api_tiger) {
        this.api_tiger = api_tiger;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public ApiVO getApi() {
        return api;
    }

    public void setApi(ApiVO api) {
        this.api = api;
    }

    public boolean isRelease(){
        // The literal comes first, so a null env returns false instead of throwing; only the exact
        // lowercase text counts.
        return "release".equals(env);
    }
}
