package com.melberix.midi.sun;

import com.melberix.midi.javax.CMMidiMessage;
import com.melberix.midi.javax.Instrument;
import com.melberix.midi.javax.MidiChannel;
import com.melberix.midi.javax.Receiver;
import com.melberix.midi.javax.ShortMessageCM;
import com.melberix.midi.javax.Soundbank;
import com.melberix.midi.javax.Synthesizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The software synthesizer of the MIDI editor: 16 channels that follow the messages they receive
 * (program, bank, controllers, held notes) and the instruments loaded from soundbanks. No audio
 * engine is rebuilt here: it renders no sound.
 */
public class SoftSynthesizer implements Synthesizer {

    private final SoftChannel[] channels = new SoftChannel[16];
    private final List<Instrument> loadedInstruments = new ArrayList<>();
    private boolean open;

    public SoftSynthesizer() {
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SoftChannel();
        }
    }

    @Override
    public void open() {
        open = true;
    }

    @Override
    public void close() {
        open = false;
        for (SoftChannel channel : channels) {
            channel.allNotesOff();
        }
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public Receiver getReceiver() {
        return new Receiver() {
            @Override
            public void send(CMMidiMessage message, long timeStamp) {
                if (message instanceof ShortMessageCM) {
                    ShortMessageCM msg = (ShortMessageCM) message;
                    if (msg.getChannel() < channels.length) {
                        channels[msg.getChannel()].handle(msg);
                    }
                }
            }

            @Override
            public void close() {
            }
        };
    }

    @Override
    public MidiChannel[] getChannels() {
        return channels.clone();
    }

    @Override
    public boolean loadAllInstruments(Soundbank soundbank) {
        if (soundbank == null) return false;
        Instrument[] instruments = soundbank.getInstruments();
        Collections.addAll(loadedInstruments, instruments);
        return instruments.length > 0;
    }

    public Instrument[] getLoadedInstruments() {
        return loadedInstruments.toArray(new Instrument[0]);
    }

    /** One channel's state. */
    public static class SoftChannel implements MidiChannel {
        private final int[] controllers = new int[128];
        private final boolean[] notesOn = new boolean[128];
        private int program;

        @Override
        public synchronized void controlChange(int controller, int value) {
            controllers[controller & 0x7F] = value & 0x7F;
            // 120 all sound off, 123 all notes off.
            if (controller == 120 || controller == 123) allNotesOff();
        }

        @Override
        public synchronized void programChange(int program) {
            this.program = program & 0x7F;
        }

        public synchronized int getProgram() {
            return program;
        }

        public synchronized int getController(int controller) {
            return controllers[controller & 0x7F];
        }

        public synchronized boolean isNoteOn(int note) {
            return notesOn[note & 0x7F];
        }

        synchronized void allNotesOff() {
            java.util.Arrays.fill(notesOn, false);
        }

        synchronized void handle(ShortMessageCM msg) {
            switch (msg.getCommand()) {
                case ShortMessageCM.NOTE_ON:
                    notesOn[msg.getData1()] = msg.getData2() > 0;
                    break;
                case ShortMessageCM.NOTE_OFF:
                    notesOn[msg.getData1()] = false;
                    break;
                case ShortMessageCM.CONTROL_CHANGE:
                    controlChange(msg.getData1(), msg.getData2());
                    break;
                case ShortMessageCM.PROGRAM_CHANGE:
                    programChange(msg.getData1());
                    break;
                default:
                    break;
            }
        }
    }
}
