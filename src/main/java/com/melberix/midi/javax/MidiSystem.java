/*
 * Keeps process-wide lists of synthesizers and devices, adding each entry once. getSequence parses
 * a Standard MIDI File through StandardMidiFileReader, and getSequencer builds a Sequencer fed by
 * the receiver of the synthesizer registered last.
 */
package com.melberix.midi.javax;

import com.melberix.midi.javax.io.StandardMidiFileReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads MIDI files and hands out sequencers that play into the synthesizer added last.
 */
public class MidiSystem {

    private static final List<Synthesizer> synthesizers = new ArrayList<>();
    private static final List<MidiDevice> devices = new ArrayList<>();

    public static synchronized void addSynthesizer(Synthesizer synthesizer) {
        if (!synthesizers.contains(synthesizer)) synthesizers.add(synthesizer);
    }

    public static synchronized void addMidiDevice(MidiDevice device) {
        if (!devices.contains(device)) devices.add(device);
    }

    public static CMMidiFile getSequence(InputStream stream) throws InvalidMidiDataException, IOException {
        // The stream is buffered here but not closed; the File overload closes its own stream.
        return new StandardMidiFileReader().getSequence(new BufferedInputStream(stream));
    }

    public static CMMidiFile getSequence(File file) throws InvalidMidiDataException, IOException {
        try (InputStream in = new FileInputStream(file)) {
            return getSequence(in);
        }
    }

    /** A sequencer wired to the synthesizer added last; without one it plays to nothing. */
    public static synchronized Sequencer getSequencer() throws MidiUnavailableException {
        Receiver receiver = null;
        if (!synthesizers.isEmpty()) {
            Synthesizer synth = synthesizers.get(synthesizers.size() - 1);
            // The synthesizer is opened on demand so that its receiver is ready before the
            // sequencer gets it.
            if (!synth.isOpen()) synth.open();
            receiver = synth.getReceiver();
        }
        // With no synthesizer registered the receiver stays null, and Sequencer then keeps the
        // timing but sends nothing.
        return new Sequencer(receiver);
    }
}
