/*
 * Holds one process-wide instance carrying the isPad flag, which getInstance returns.
 */
package com.melberix.creativecenter.utils;

public class CreateConfigManager {

    /**
     * False until a caller sets it; every reader of the singleton sees the same value.
     */
    public boolean isPad;

    private CreateConfigManager() {
    }

    public static CreateConfigManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * The holder class is initialised on its first access, so INSTANCE is created once, when
     * getInstance is first called.
     */
    public static class SingletonInstance {
        public static final CreateConfigManager INSTANCE = new CreateConfigManager();
    }
}
