/*
 * Holds one system-exclusive message whose bytes, status included, live in the inherited data.
 * setMessage rejects any first byte other than 0xF0 or 0xF7 before storing anything, and getData
 * returns what follows that byte.
 */
package com.melberix.midi.javax;

/**
 * A system-exclusive message: status 0xF0 (or 0xF7 for a continuation) and its data.
 */
public class SysexMessageCM extends CMMidiMessage {

    public static final int SYSTEM_EXCLUSIVE = 0xF0;
    public static final int SPECIAL_SYSTEM_EXCLUSIVE = 0xF7;

    public SysexMessageCM() {
        super(new byte[]{(byte) SYSTEM_EXCLUSIVE, (byte) SPECIAL_SYSTEM_EXCLUSIVE});
    }

    public SysexMessageCM(byte[] data, int length) throws InvalidMidiDataException {
        super(null);
        setMessage(data, length);
    }

    @Override
    public void setMessage(byte[] data, int length) throws InvalidMidiDataException {
        // A length of 0 yields status 0 and is rejected.
        int status = length > 0 ? (data[0] & 0xFF) : 0;
        if (status != SYSTEM_EXCLUSIVE && status != SPECIAL_SYSTEM_EXCLUSIVE) {
            throw new InvalidMidiDataException("Invalid status byte for sysex message: 0x" + Integer.toHexString(status));
        }
        super.setMessage(data, length);
    }

    /** The data after the status byte. */
    public byte[] getData() {
        // For F0 7E 7F F7 with length 4 this returns 7E 7F F7; a length of 0 gives an empty array.
        byte[] out = new byte[Math.max(0, length - 1)];
        if (out.length > 0) System.arraycopy(data, 1, out, 0, out.length);
        return out;
    }

    @Override
    public Object clone() {
        try {
            return new SysexMessageCM(getMessage(), length);
        } catch (InvalidMidiDataException e) {
            throw new IllegalStateException(e);
        }
    }
}
