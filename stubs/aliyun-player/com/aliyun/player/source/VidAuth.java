/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): a vod source by video id and
   play token. */
package com.aliyun.player.source;

public class VidAuth extends SourceBase {
    private String vid;
    private String playAuth;
    private String region;

    public String getVid() { return vid; }

    public void setVid(String vid) { this.vid = vid; }

    public String getPlayAuth() { return playAuth; }

    public void setPlayAuth(String playAuth) { this.playAuth = playAuth; }

    public String getRegion() { return region; }

    public void setRegion(String region) { this.region = region; }
}
