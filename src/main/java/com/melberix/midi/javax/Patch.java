package com.melberix.midi.javax;

/**
 * Where an instrument sits in a soundbank: its bank and program number.
 */
public class Patch {
    private final int bank;
    private final int program;

    public Patch(int bank, int program) {
        this.bank = bank;
        this.program = program;
    }

    public int getBank() {
        return bank;
    }

    public int getProgram() {
        return program;
    }
}
