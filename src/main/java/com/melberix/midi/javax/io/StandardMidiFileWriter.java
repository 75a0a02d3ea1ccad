package com.melberix.midi.javax.io;

import com.melberix.midi.javax.CMMidiEvent;
import com.melberix.midi.javax.CMMidiFile;
import com.melberix.midi.javax.CMMidiMessage;
import com.melberix.midi.javax.CMMidiTrack;
import com.melberix.midi.javax.MetaMessageCM;
import com.melberix.midi.javax.SysexMessageCM;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a CMMidiFile as a Standard MIDI File: type 0 for one track, type 1 for more. Each track
 * ends with exactly one end-of-track event.
 */
public class StandardMidiFileWriter {

    public int write(CMMidiFile file, File out) throws IOException {
        try (OutputStream os = new FileOutputStream(out)) {
            return write(file, os);
        }
    }

    public int write(CMMidiFile file, OutputStream os) throws IOException {
        CMMidiTrack[] tracks = file.getCMMidiTracks();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0x4D546864);
        out.writeInt(6);
        out.writeShort(tracks.length > 1 ? 1 : 0);
        out.writeShort(tracks.length);
        float divisionType = file.getDivisionType();
        if (divisionType == 0.0f) {
            out.writeShort(file.getResolution());
        } else {
            int frames = divisionType == 29.97f ? 29 : (int) divisionType;
            out.writeByte(-frames);
            out.writeByte(file.getResolution());
        }
        for (CMMidiTrack track : tracks) {
            byte[] chunk = trackBytes(track);
            out.writeInt(0x4D54726B);
            out.writeInt(chunk.length);
            out.write(chunk);
        }
        out.flush();
        bytes.writeTo(os);
        return bytes.size();
    }

    private byte[] trackBytes(CMMidiTrack track) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long lastTick = 0;
        boolean ended = false;
        for (CMMidiEvent event : track.events) {
            CMMidiMessage message = event.message;
            boolean isEnd = message instanceof MetaMessageCM
                    && ((MetaMessageCM) message).getType() == MetaMessageCM.TYPE_END_OF_TRACK;
            if (ended) break;
            writeVarInt(out, Math.max(0, event.tick - lastTick));
            lastTick = Math.max(lastTick, event.tick);
            byte[] bytes = message.getMessage();
            if (message instanceof SysexMessageCM) {
                out.write(bytes[0]);
                writeVarInt(out, bytes.length - 1);
                out.write(bytes, 1, bytes.length - 1);
            } else {
                out.write(bytes, 0, bytes.length);
            }
            ended = isEnd;
        }
        if (!ended) {
            writeVarInt(out, 0);
            out.write(new byte[]{(byte) 0xFF, 0x2F, 0x00}, 0, 3);
        }
        return out.toByteArray();
    }

    private static void writeVarInt(ByteArrayOutputStream out, long value) {
        int shift = 63;
        while (shift > 0 && (value & (0x7FL << shift)) == 0) shift -= 7;
        while (shift > 0) {
            out.write((int) (((value & (0x7FL << shift)) >> shift) | 0x80));
            shift -= 7;
        }
        out.write((int) (value & 0x7F));
    }
}
