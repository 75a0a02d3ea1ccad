package com.melberix.midi.sun;

import com.melberix.midi.javax.ShortMessageCM;

/**
 * A short message whose channel may go past 15: the channels above 15 are kept beside the
 * status byte, for synthesizers with more than 16 channels.
 */
public class SoftShortMessageCM extends ShortMessageCM {

    private int channel = 0;

    public SoftShortMessageCM() {
        super();
    }

    @Override
    public int getChannel() {
        return channel;
    }

    @Override
    public void setMessage(int command, int channel, int data1, int data2) {
        this.channel = channel;
        super.setMessage(command, channel & 0xF, data1, data2);
    }

    @Override
    public Object clone() {
        SoftShortMessageCM clone = new SoftShortMessageCM();
        clone.setMessage(getCommand(), getChannel(), getData1(), getData2());
        return clone;
    }
}
