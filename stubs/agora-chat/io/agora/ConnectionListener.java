// Stand-in for Agora Chat (not served): connection to the chat server.
package io.agora;

public interface ConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
