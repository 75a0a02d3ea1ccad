package com.melberix.midi.javax;

/**
 * A channel message of at most two data bytes (note on/off, control and program change ...).
 */
public class ShortMessageCM extends CMMidiMessage {

    public static final int NOTE_OFF = 0x80;
    public static final int NOTE_ON = 0x90;
    public static final int POLY_PRESSURE = 0xA0;
    public static final int CONTROL_CHANGE = 0xB0;
    public static final int PROGRAM_CHANGE = 0xC0;
    public static final int CHANNEL_PRESSURE = 0xD0;
    public static final int PITCH_BEND = 0xE0;

    /** A note on for middle C at velocity 64 on channel 0, until set otherwise. */
    public ShortMessageCM() {
        this(new byte[]{(byte) NOTE_ON, 60, 64});
    }

    protected ShortMessageCM(byte[] data) {
        super(data);
    }

    public void setMessage(int status, int data1, int data2) {
        int dataLength = getDataLength(status);
        if (data == null || data.length < 3) {
            data = new byte[3];
        }
        data[0] = (byte) (status & 0xFF);
        data[1] = (byte) (data1 & 0x7F);
        data[2] = (byte) (data2 & 0x7F);
        length = dataLength + 1;
    }

    /** command is one of the constants above; the channel (0-15) goes into the status byte. */
    public void setMessage(int command, int channel, int data1, int data2) {
        setMessage((command & 0xF0) | (channel & 0x0F), data1, data2);
    }

    public int getChannel() {
        return getStatus() & 0x0F;
    }

    public int getCommand() {
        return getStatus() & 0xF0;
    }

    public int getData1() {
        return length > 1 ? (data[1] & 0xFF) : 0;
    }

    public int getData2() {
        return length > 2 ? (data[2] & 0xFF) : 0;
    }

    /** Data bytes that follow a status byte: 1 for program change and channel pressure, else 2. */
    protected static int getDataLength(int status) {
        switch (status & 0xF0) {
            case PROGRAM_CHANGE:
            case CHANNEL_PRESSURE:
                return 1;
            default:
                return 2;
        }
    }

    @Override
    public Object clone() {
        return new ShortMessageCM(getMessage());
    }
}
