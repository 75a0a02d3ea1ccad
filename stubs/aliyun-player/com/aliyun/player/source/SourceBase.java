/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): a play source. */
package com.aliyun.player.source;

public abstract class SourceBase {
}
