/*
 * Builds and holds one meta event. setMessage checks the type and length, keeps its own copy of
 * the data bytes, and encodes the whole event into the inherited data and length: 0xFF, the type,
 * the size as a variable-length number, then the data. getType, getData and clone read back from
 * type and metaData rather than from the encoded bytes.
 */
package com.melberix.midi.javax;

import java.io.ByteArrayOutputStream;

/**
 * A meta event of a MIDI file (tempo, time signature, end of track ...): status 0xFF, the type,
 * the data length as a variable-length number, then the data.
 */
public class MetaMessageCM extends CMMidiMessage {

    public static final int META = 0xFF;
    public static final int TYPE_TEMPO = 0x51;
    public static final int TYPE_TIME_SIGNATURE = 0x58;
    public static final int TYPE_END_OF_TRACK = 0x2F;

    private int type;
    private byte[] metaData = new byte[0];

    public MetaMessageCM() {
        super(new byte[]{(byte) META, 0, 0});
    }

    public MetaMessageCM(int type, byte[] data, int length) throws InvalidMidiDataException {
        this();
        setMessage(type, data, length);
    }

    public void setMessage(int type, byte[] data, int length) throws InvalidMidiDataException {
        // Types 0-127 pass. Length 0 is accepted even with null data; any other length needs at
        // least that many bytes in data, and only the first length bytes are kept.
        if (type >= 128 || type < 0) {
            throw new InvalidMidiDataException("Invalid meta event with type " + type);
        }
        if (length < 0 || (length > 0 && (data == null || length > data.length))) {
            throw new InvalidMidiDataException("length out of bounds: " + length);
        }
        this.type = type;
        this.metaData = new byte[length];
        if (length > 0) System.arraycopy(data, 0, metaData, 0, length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(META);
        out.write(type);
        writeVarInt(out, length);
        out.write(metaData, 0, length);
        // A tempo event with 3 data bytes encodes as FF 51 03 followed by the three bytes, so
        // length becomes 6.
        this.data = out.toByteArray();
        this.length = this.data.length;
    }

    public int getType() {
        return type;
    }

    /** A copy of the event's data, without status, type and length. */
    public byte[] getData() {
        return metaData.clone();
    }

    static void writeVarInt(ByteArrayOutputStream out, long value) {
        int shift = 63;
        while (shift > 0 && (value & (0x7FL << shift)) == 0) shift -= 7;
        // Every group but the last gets the 0x80 continuation bit: 200 writes 0x81, then 0x48.
        while (shift > 0) {
            out.write((int) (((value & (0x7FL << shift)) >> shift) | 0x80));
            shift -= 7;
        }
        out.write((int) (value & 0x7F));
    }

    @Override
    public Object clone() {
        try {
            return new MetaMessageCM(type, metaData, metaData.length);
        } catch (InvalidMidiDataException e) {
            throw new IllegalStateException(e);
        }
    }
}
