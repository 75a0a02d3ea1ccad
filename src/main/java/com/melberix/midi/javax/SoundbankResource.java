package com.melberix.midi.javax;

/**
 * Something a soundbank holds (an instrument, a sample), with its name and the type of its data.
 */
public abstract class SoundbankResource {
    private final Soundbank soundBank;
    private final String name;
    private final Class<?> dataClass;

    protected SoundbankResource(Soundbank soundBank, String name, Class<?> dataClass) {
        this.soundBank = soundBank;
        this.name = name;
        this.dataClass = dataClass;
    }

    public Soundbank getSoundbank() {
        return soundBank;
    }

    public String getName() {
        return name;
    }

    public Class<?> getDataClass() {
        return dataClass;
    }

    public abstract Object getData();
}
