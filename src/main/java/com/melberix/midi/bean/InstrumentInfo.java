/*
 * Holds an immutable program and msb pair, used by MidiSettingInfo for both the instrument and the
 * accompaniment; the constructor takes program first.
 */
package com.melberix.midi.bean;

import java.io.Serializable;

public class InstrumentInfo implements Serializable {
    private int msb;
    private int program;

    public InstrumentInfo(int program, int msb) {
        this.program = program;
        this.msb = msb;
    }

    public int getProgram() {
        return program;
    }

    public int getMsb() {
        return msb;
    }
}
