/*
 * A soundbank resource that also holds a final Patch, passing the soundbank, name and data class
 * up to its superclass.
 */
package com.melberix.midi.javax;

public abstract class Instrument extends SoundbankResource {

    public final Patch patch;

    public Instrument(Soundbank soundbank, Patch patch, String name,
                         Class<?> dataClass) {
        super(soundbank, name, dataClass);
        this.patch = patch;
    }

    public Patch getPatch() { return patch; }

}
