/*
 * Holds a MIDI message as a byte buffer plus a count of the bytes that are valid. Subclasses fill
 * it through setMessage, read it through the status and message accessors, and must supply clone.
 */
package com.melberix.midi.javax;

/**
 * Base of the MIDI messages: the raw bytes, status byte first.
 */
public abstract class CMMidiMessage implements Cloneable {

    protected byte[] data;
    /**
     * Number of valid bytes in data. After setMessage it can be smaller than data.length, and only
     * these bytes count.
     */
    protected int length;

    protected CMMidiMessage(byte[] data) {
        // The caller's array is kept, not copied, so later writes to it change the message.
        this.data = data;
        this.length = data == null ? 0 : data.length;
    }

    protected void setMessage(byte[] data, int length) throws InvalidMidiDataException {
        if (length < 0 || (length > 0 && length > data.length)) {
            throw new InvalidMidiDataException("length out of bounds: " + length);
        }
        this.length = length;
        // A buffer that is big enough is reused; only a missing or shorter one is replaced.
        if (this.data == null || this.data.length < length) {
            this.data = new byte[length];
        }
        System.arraycopy(data, 0, this.data, 0, length);
    }

    /** A copy of the message bytes, status byte included. */
    public byte[] getMessage() {
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        return copy;
    }

    public int getStatus() {
        // Masking gives 0 to 255 instead of a negative byte, so 0x90, stored as -112, reads as
        // 144. An empty message reports 0.
        return length > 0 ? (data[0] & 0xFF) : 0;
    }

    public int getLength() {
        return length;
    }

    @Override
    public abstract Object clone();
}
