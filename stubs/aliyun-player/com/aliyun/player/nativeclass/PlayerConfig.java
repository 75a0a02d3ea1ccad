/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): network and buffer settings. */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
    public int mMaxDelayTime;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
}
