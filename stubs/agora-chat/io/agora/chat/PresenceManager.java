// Stand-in for Agora Chat (not served): presence subscriptions. Only the signed-in, connected user
// is online here; everyone else is offline.
package io.agora.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.PresenceListener;
import io.agora.ValueCallBack;

public class PresenceManager {
    private final ChatClient client;
    private final CopyOnWriteArrayList<PresenceListener> listeners = new CopyOnWriteArrayList<>();

    PresenceManager(ChatClient client) {
        this.client = client;
    }

    public void addListener(PresenceListener listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void removeListener(PresenceListener listener) {
        listeners.remove(listener);
    }

    Presence presenceOf(String user) {
        boolean online = client.isConnected() && user != null && user.equals(client.getCurrentUser());
        return new Presence(user, "", online ? Collections.singletonMap("android", 1) : Collections.emptyMap());
    }

    void publish(String user) {
        List<Presence> one = Collections.singletonList(presenceOf(user));
        for (PresenceListener l : listeners) l.onPresenceUpdated(one);
    }

    /**
     * expiry is ignored here, while in the SDK the subscription lasts that many seconds.
     */
    public void subscribePresences(List<String> members, long expiry, ValueCallBack<List<Presence>> callback) {
        client.run(() -> {
            if (!client.isLoggedIn()) {
                if (callback != null) callback.onError(201, "User is not logged in");
                return;
            }
            if (members == null || members.isEmpty()) {
                if (callback != null) callback.onError(205, "members are empty");
                return;
            }
            List<Presence> result = new ArrayList<>();
            for (String m : members) result.add(presenceOf(m));
            if (callback != null) callback.onSuccess(result);
        });
    }
}
