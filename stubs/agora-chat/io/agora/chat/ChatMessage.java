// Stand-in for Agora Chat (not served): a text message with extension attributes.
package io.agora.chat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import io.agora.CallBack;

public class ChatMessage {
    private final String msgId = UUID.randomUUID().toString();
    private final Map<String, Object> ext = new LinkedHashMap<>();
    private final String content;
    String from;
    final String to;
    long msgTime = System.currentTimeMillis();
    boolean onlineOnly;
    CallBack statusCallback;

    private ChatMessage(String content, String to) {
        this.content = content;
        this.to = to;
    }

    public static ChatMessage createTxtSendMessage(String content, String to) {
        if (to == null || to.isEmpty()) throw new IllegalArgumentException("receiver is empty");
        return new ChatMessage(content, to);
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getContent() {
        return content;
    }

    public void setAttribute(String name, String value) {
        ext.put(name, value);
    }

    public void setAttribute(String name, long value) {
        ext.put(name, value);
    }

    public void setAttribute(String name, int value) {
        ext.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        ext.put(name, value);
    }

    public Map<String, Object> ext() {
        return ext;
    }

    /**
     * The stub's sendMessage never reads this flag, while the SDK uses it to drop the message when
     * the receiver is offline.
     */
    public void deliverOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setMessageStatusCallback(CallBack callback) {
        this.statusCallback = callback;
    }
}
