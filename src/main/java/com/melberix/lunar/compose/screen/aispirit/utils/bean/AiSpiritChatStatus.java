package com.melberix.lunar.compose.screen.aispirit.utils.bean;

import androidx.annotation.Nullable;

import com.melberix.live.R;

/**
 * AI精灵网页端的对话状态（由 H5 的 onChatStatusChange 通知）
 */
public enum AiSpiritChatStatus {
    IDLE,
    SENDING,
    WAITING_REPLY,
    REPLYING_TEXT,
    REPLYING_AUDIO,
    REPLYING_TEXT_AUDIO;

    /**
     * A new message (text or voice) may only start while the page is idle.
     */
    public boolean canSendNew() {
        return this == IDLE;
    }

    /**
     * The tip shown when a new message is blocked, or null when sending is allowed.
     */
    @Nullable
    public Integer getCannotSendReason() {
        switch (this) {
            case IDLE:
                return null;
            case SENDING:
                return R.string.ai_spirit_cannot_send_sending;
            default:
                return R.string.ai_spirit_cannot_send_replying;
        }
    }
}
