// Stand-in for Agora Chat (not served): incoming messages and their changes.
package io.agora;

import java.util.List;

import io.agora.chat.ChatMessage;

public interface MessageListener {
    void onMessageReceived(List<ChatMessage> messages);

    default void onCmdMessageReceived(List<ChatMessage> messages) {
    }

    default void onMessageRead(List<ChatMessage> messages) {
    }

    default void onMessageDelivered(List<ChatMessage> messages) {
    }

    default void onMessageRecalled(List<ChatMessage> messages) {
    }

    default void onMessageChanged(ChatMessage message, Object change) {
    }
}
