/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): the vod player type. */
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource source);

    void setDataSource(VidAuth source);
}
