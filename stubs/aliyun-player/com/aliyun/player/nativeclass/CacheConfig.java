/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): cache settings. */
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
