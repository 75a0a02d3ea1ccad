/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): the streams of a vod (none
   without the vod server). */
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

public class MediaInfo {
    private final List<TrackInfo> trackInfos = new ArrayList<>();

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
