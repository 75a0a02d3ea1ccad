// Stand-in for Agora Chat (not served): sending and receiving messages. There is no chat server
// here: a message from the signed-in user is accepted (its status callback succeeds) and, when it
// is addressed to that same user, delivered back to the message listeners. A message from another
// user comes only from a caller's own call, receiveTextMessage (the chat server's part, e.g. a drive
// script's `call` step).
package io.agora.chat;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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

    /**
     * The chat server delivers a text message that user `from` sent to the signed-in user: its body `text` and its
     * extension attributes `ext` ("key=value&key=value", values URL-encoded, kept as strings). It reaches the message
     * listeners on the SDK's thread. Gives the message's id, or null when no user is signed in (nothing is delivered).
     */
    public static String receiveTextMessage(String from, String text, String ext) {
        ChatClient client = ChatClient.getInstance();
        String user = client.getCurrentUser();
        if (user == null) return null;
        ChatMessage message = ChatMessage.createTxtSendMessage(text, user);
        message.from = from;
        for (String pair : ext == null || ext.isEmpty() ? new String[0] : ext.split("&")) {
            int eq = pair.indexOf('=');
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            message.setAttribute(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8), value);
        }
        ChatManager manager = client.chatManager();
        client.run(() -> {
            for (MessageListener l : manager.listeners) l.onMessageReceived(Collections.singletonList(message));
        });
        return message.getMsgId();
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
