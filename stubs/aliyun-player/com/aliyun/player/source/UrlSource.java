/* Stand-in for the Aliyun Player SDK (com.aliyun.player, not served): a source by url. */
package com.aliyun.player.source;

public class UrlSource extends SourceBase {
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
