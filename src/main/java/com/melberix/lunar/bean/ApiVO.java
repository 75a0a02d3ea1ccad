package com.melberix.lunar.bean;

import java.io.Serializable;

/** A server of the app's config: its host (with scheme) and port. */
public class ApiVO implements Serializable {
    private String host;
    private int port;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
