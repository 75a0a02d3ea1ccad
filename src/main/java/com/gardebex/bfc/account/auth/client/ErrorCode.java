package com.gardebex.bfc.account.auth.client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local failures of the client, answered in the service's response form.
 */
public class ErrorCode {

    public static String createErrorResponse(String code, String msg) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("code", code);
            jo.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
