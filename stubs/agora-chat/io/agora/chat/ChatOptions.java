// Stand-in for Agora Chat (not served): the client's settings.
package io.agora.chat;

public class ChatOptions {
    private String appKey;
    private String restServer;
    private String imServer;
    private int imPort;
    private boolean autoLogin = true;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setRestServer(String restServer) {
        this.restServer = restServer;
    }

    public String getRestServer() {
        return restServer;
    }

    public void setIMServer(String imServer) {
        this.imServer = imServer;
    }

    public void setImPort(int imPort) {
        this.imPort = imPort;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * This setter and the four after it ignore their value in this stub, while the SDK's options
     * keep each setting.
     */
    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setRequireDeliveryAck(boolean value) {
    }

    public void setRequireAck(boolean value) {
    }

    public void setAutoTransferMessageAttachments(boolean value) {
    }

    public void setAutoDownloadThumbnail(boolean value) {
    }

    public void enableDNSConfig(boolean value) {
    }
}
