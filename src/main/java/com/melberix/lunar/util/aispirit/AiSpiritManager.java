package com.melberix.lunar.util.aispirit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the AI spirit is offered (the home and creation pages say so from their data), and who is
 * told when that changes.
 */
public class AiSpiritManager {

    public interface IAiSpiritStatus {
        void onAvailableChanged(boolean available);
    }

    private static final AiSpiritManager INSTANCE = new AiSpiritManager();

    private final List<IAiSpiritStatus> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean aiSpiritEnabled;

    public static AiSpiritManager getInstance() {
        return INSTANCE;
    }

    public boolean isAiSpiritEnabled() {
        return aiSpiritEnabled;
    }

    /** Listeners hear only a change of the value. */
    public void setAiSpiritEnabled(boolean enabled) {
        if (aiSpiritEnabled == enabled) return;
        aiSpiritEnabled = enabled;
        for (IAiSpiritStatus listener : listeners) {
            listener.onAvailableChanged(enabled);
        }
    }

    public void addAiSpritStatusListener(IAiSpiritStatus listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAiSpritStatusListener(IAiSpiritStatus listener) {
        listeners.remove(listener);
    }
}
