/*
 * Carries client options. isDebug drives logging. isDebugUrl and host are serialized by toJson
 * into the JSON that AidlManager sends with each request.
 */
package com.gardebex.bfc.account.auth.client;

import org.json.JSONException;
import org.json.JSONObject;

public class Settings {

    public boolean isDebugUrl = false;
    public String host;

    public boolean isDebug = false;
    public boolean isDebug() {
        return isDebug;
    }
    public Settings setDebug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    /**
     * 转换成json
     */
    public String toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("isDebugUrl", isDebugUrl);
            // JSONObject.put with a null value removes the key, so a host that was never set is
            // left out and the output then holds only isDebugUrl.
            jo.put("host", host);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jo.toString();
    }
}
