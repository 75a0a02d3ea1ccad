/*
 * Receives the actors' block counts as a Gson JsonObject.
 */
package com.melberix.creativestore.listener;

import com.google.gson.JsonObject;

public interface GetActorsBlockCountsCallBack {

    void onResult(JsonObject jsonObject);
}
