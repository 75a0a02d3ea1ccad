// Stand-in for Agora Chat (not served): sending and receiving messages. There is no chat server
// here: a message from the signed-in user is accepted (its status callback succeeds) and, when it
// is addressed to that same user, delivered back to the message listeners.
package io.agora.chat;

import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.MessageListener;

public class ChatManager {
    private final ChatClient client;
    private final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();

    ChatManager(ChatClient client) {
        this.client = client;
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null) listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void loadAllConversations() {
    }

    public void sendMessage(ChatMessage message) {
        client.run(() -> {
            String user = client.getCurrentUser();
            if (!client.isLoggedIn() || user == null) {
                if (message.statusCallback != null) message.statusCallback.onError(201, "User is not logged in");
                return;
            }
            message.from = user;
            message.msgTime = System.currentTimeMillis();
            if (message.statusCallback != null) message.statusCallback.onSuccess();
            if (user.equals(message.to)) {
                for (MessageListener l : listeners) l.onMessageReceived(Collections.singletonList(message));
            }
        });
    }
}
