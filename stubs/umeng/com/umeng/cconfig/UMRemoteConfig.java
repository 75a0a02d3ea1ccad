// Stand-in for Umeng remote config (not served). No config server: values live in an in-memory
// table that nothing here fills, so every key reads as absent (null).
package com.umeng.cconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public String getConfigValue(String key) {
        return key == null ? null : values.get(key);
    }
}
