package com.gardebex.bfc.account.auth.client.request;

import android.content.Context;

/**
 * One request to the BBK personal-center service: its type and its parameters as JSON
 * (settingsJson, when given, is the client's Settings as JSON).
 */
public interface IRequest {
    int getType();

    String getParameter(Context context, String settingsJson);
}
