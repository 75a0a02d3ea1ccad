package io.agora.agoraeducore.core.context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A set of handlers of one type; events are handed to every registered handler in the order
 * they were added.
 */
public abstract class AbsHandlerPool<T> {
    private final List<T> handlers = new CopyOnWriteArrayList<>();

    public void addHandler(T handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeHandler(T handler) {
        handlers.remove(handler);
    }

    public List<T> getHandlers() {
        return new ArrayList<>(handlers);
    }

    public void forEachHandler(Consumer<T> action) {
        for (T handler : handlers) {
            action.accept(handler);
        }
    }
}
