// Stand-in for Agora Chat (not served). No chat server is reached: init takes the options,
// loginWithToken signs the user in (and connects) when a user name and token are given, logout
// signs out. Callbacks arrive on the SDK's own thread, as the SDK's do.
package io.agora.chat;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.agora.CallBack;
import io.agora.ConnectionListener;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private final ExecutorService sdkThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "agora-chat");
        t.setDaemon(true);
        return t;
    });
    private final CopyOnWriteArrayList<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ChatManager chatManager = new ChatManager(this);
    private final GroupManager groupManager = new GroupManager();
    private final PresenceManager presenceManager = new PresenceManager(this);
    private ChatOptions options;
    private volatile String currentUser;
    private volatile boolean connected;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    void run(Runnable task) {
        sdkThread.execute(task);
    }

    public void init(Context context, ChatOptions options) {
        this.options = options;
    }

    /**
     * Ignored in this stub, while the SDK turns on its debug logging.
     */
    public void setDebugMode(boolean debug) {
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) connectionListeners.addIfAbsent(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public GroupManager groupManager() {
        return groupManager;
    }

    public PresenceManager presenceManager() {
        return presenceManager;
    }

    public void loginWithToken(String username, String token, CallBack callback) {
        run(() -> {
            if (options == null) {
                callback.onError(1, "SDK is not initialized");
                return;
            }
            if (username == null || username.isEmpty() || token == null || token.isEmpty()) {
                callback.onError(101, "invalid user name or token");
                return;
            }
            if (currentUser != null && !currentUser.equals(username)) {
                callback.onError(200, "another user is logged in");
                return;
            }
            currentUser = username;
            connected = true;
            for (ConnectionListener l : connectionListeners) l.onConnected();
            callback.onSuccess();
            presenceManager.publish(username);
        });
    }

    /**
     * unbindToken is ignored here, while the SDK unbinds the device's push token on logout when it
     * is true.
     */
    public void logout(boolean unbindToken, CallBack callback) {
        run(() -> {
            String user = currentUser;
            currentUser = null;
            connected = false;
            for (ConnectionListener l : connectionListeners) l.onDisconnected(0);
            if (user != null) presenceManager.publish(user);
            if (callback != null) callback.onSuccess();
        });
    }
}
