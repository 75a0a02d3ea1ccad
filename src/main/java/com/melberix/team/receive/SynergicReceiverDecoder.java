/*
 * Implements IReceiver and fetches the shared CreativeGsonUtil instance once when it is
 * constructed.
 */
package com.melberix.team.receive;

import com.melberix.creativestore.utils.CreativeGsonUtil;

/**
 * 协同编程接收的数据解析
 */
public class SynergicReceiverDecoder implements IReceiver {

    public final CreativeGsonUtil gsonUtil = CreativeGsonUtil.getInstance();
}
