/*
 * Callback that receives one PluginPostMsgResult, success or failure, per plugin request.
 */
package com.melberix.creativestore.jsbridge.listener;

import com.melberix.creativestore.jsbridge.bean.PluginPostMsgResult;

public interface PluginMsgResultListener {
    void onResult(PluginPostMsgResult result);
}
