/*
 * getSequence checks the MThd header and derives the division type and resolution for a
 * CMMidiFile. It then reads chunks until the declared number of MTrk chunks is reached or the
 * stream ends, and hands each whole chunk to readTrack. readTrack walks the chunk with a shared
 * cursor, turning delta times into absolute ticks and each event into a meta, sysex or short
 * message. readByte, slice and readVarInt advance that cursor and throw InvalidMidiDataException
 * when an event would run past the chunk.
 */
package com.melberix.midi.javax.io;

import com.melberix.midi.javax.CMMidiEvent;
import com.melberix.midi.javax.CMMidiFile;
import com.melberix.midi.javax.CMMidiMessage;
import com.melberix.midi.javax.CMMidiTrack;
import com.melberix.midi.javax.InvalidMidiDataException;
import com.melberix.midi.javax.MetaMessageCM;
import com.melberix.midi.javax.ShortMessageCM;
import com.melberix.midi.javax.SysexMessageCM;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a Standard MIDI File (types 0 and 1): the MThd header, then one MTrk chunk a track, with
 * running status. Chunks of other types are skipped.
 */
public class StandardMidiFileReader {

    private static final int MThd = 0x4D546864;
    private static final int MTrk = 0x4D54726B;

    public CMMidiFile getSequence(InputStream stream) throws InvalidMidiDataException, IOException {
        DataInputStream in = new DataInputStream(stream);
        if (in.readInt() != MThd) {
            throw new InvalidMidiDataException("not a MIDI file: no MThd chunk");
        }
        int headerLength = in.readInt();
        if (headerLength < 6) {
            throw new InvalidMidiDataException("MThd chunk too short: " + headerLength);
        }
        int type = in.readUnsignedShort();
        int trackCount = in.readUnsignedShort();
        int division = in.readShort();
        // Header bytes beyond the six read here are skipped, so longer headers still parse.
        skipFully(in, headerLength - 6);
        if (type > 1) {
            throw new InvalidMidiDataException("unsupported MIDI file type: " + type);
        }
        float divisionType;
        int resolution;
        // A positive division is ticks per quarter note. Otherwise the high byte is minus the
        // frame rate and the low byte is ticks per frame: 0xE728 reads as -6360, which gives 25
        // frames and resolution 40. A frame rate of 29 is taken as 29.97.
        if (division > 0) {
            divisionType = 0.0f;
            resolution = division;
        } else {
            int frames = -(division >> 8);
            divisionType = frames == 29 ? 29.97f : frames;
            resolution = division & 0xFF;
        }
        CMMidiFile file = new CMMidiFile(divisionType, resolution);
        int read = 0;
        while (read < trackCount) {
            int chunkType;
            try {
                chunkType = in.readInt();
            } catch (EOFException e) {
                // Running out at a chunk boundary ends the file early with the tracks read so far;
                // running out inside a chunk still throws.
                break;
            }
            int chunkLength = in.readInt();
            if (chunkType != MTrk) {
                // Skipped chunks don't count toward trackCount.
                skipFully(in, chunkLength);
                continue;
            }
            byte[] chunk = new byte[chunkLength];
            in.readFully(chunk);
            file.addTrack(readTrack(chunk));
            read++;
        }
        return file;
    }

    private CMMidiTrack readTrack(byte[] b) throws InvalidMidiDataException {
        CMMidiTrack track = new CMMidiTrack();
        // A one-element array, so the helpers can advance the same cursor.
        int[] pos = {0};
        long tick = 0;
        int runningStatus = -1;
        while (pos[0] < b.length) {
            tick += readVarInt(b, pos);
            if (pos[0] >= b.length) throw new InvalidMidiDataException("event runs past the end of its track");
            int status = b[pos[0]] & 0xFF;
            // A data byte where a status is expected reuses the last channel status and is not
            // consumed, so it is then read as data1.
            if (status < 0x80) {
                if (runningStatus < 0) throw new InvalidMidiDataException("data byte without status");
                status = runningStatus;
            } else {
                pos[0]++;
            }
            CMMidiMessage message;
            if (status == MetaMessageCM.META) {
                int metaType = readByte(b, pos);
                int len = (int) readVarInt(b, pos);
                byte[] data = slice(b, pos, len);
                message = new MetaMessageCM(metaType, data, len);
                track.add(new CMMidiEvent(message, tick));
                // Bytes after end of track are ignored. The continue skips the shared add below,
                // since this event is already in the track.
                if (metaType == MetaMessageCM.TYPE_END_OF_TRACK) break;
                continue;
            } else if (status == SysexMessageCM.SYSTEM_EXCLUSIVE || status == SysexMessageCM.SPECIAL_SYSTEM_EXCLUSIVE) {
                int len = (int) readVarInt(b, pos);
                // The status byte is put back in front so that SysexMessageCM's check sees 0xF0 or
                // 0xF7.
                byte[] data = new byte[len + 1];
                data[0] = (byte) status;
                System.arraycopy(slice(b, pos, len), 0, data, 1, len);
                message = new SysexMessageCM(data, data.length);
            } else {
                // Only channel messages set running status; meta and sysex events leave it as it
                // was.
                runningStatus = status;
                int command = status & 0xF0;
                int data1 = readByte(b, pos);
                int data2 = 0;
                // Program change and channel pressure carry one data byte, so their data2 stays 0.
                if (command != ShortMessageCM.PROGRAM_CHANGE && command != ShortMessageCM.CHANNEL_PRESSURE) {
                    data2 = readByte(b, pos);
                }
                ShortMessageCM shortMessage = new ShortMessageCM();
                // A note on with velocity 0 is a note off.
                if (command == ShortMessageCM.NOTE_ON && data2 == 0) {
                    shortMessage.setMessage(ShortMessageCM.NOTE_OFF, status & 0x0F, data1, 0);
                } else {
                    shortMessage.setMessage(command, status & 0x0F, data1, data2);
                }
                message = shortMessage;
            }
            track.add(new CMMidiEvent(message, tick));
        }
        return track;
    }

    private static int readByte(byte[] b, int[] pos) throws InvalidMidiDataException {
        if (pos[0] >= b.length) throw new InvalidMidiDataException("event runs past the end of its track");
        return b[pos[0]++] & 0xFF;
    }

    private static byte[] slice(byte[] b, int[] pos, int len) throws InvalidMidiDataException {
        // len comes from readVarInt, which holds at most 28 bits, so it is never negative.
        if (pos[0] + len > b.length) throw new InvalidMidiDataException("event runs past the end of its track");
        byte[] out = new byte[len];
        System.arraycopy(b, pos[0], out, 0, len);
        pos[0] += len;
        return out;
    }

    private static long readVarInt(byte[] b, int[] pos) throws InvalidMidiDataException {
        long value = 0;
        // Each byte adds 7 bits, and a set high bit means more bytes follow: 0x81 0x48 reads as
        // 200. At most four bytes are read, so the largest value is 0x0FFFFFFF.
        for (int i = 0; i < 4; i++) {
            if (pos[0] >= b.length) throw new InvalidMidiDataException("variable-length number runs past the end of its track");
            int c = b[pos[0]++] & 0xFF;
            value = (value << 7) | (c & 0x7F);
            if ((c & 0x80) == 0) return value;
        }
        throw new InvalidMidiDataException("variable-length number longer than 4 bytes");
    }

    private static void skipFully(DataInputStream in, int n) throws IOException {
        while (n > 0) {
            int skipped = in.skipBytes(n);
            // skipBytes may skip fewer bytes than asked; a result of 0 means the stream has ended.
            if (skipped <= 0) throw new EOFException();
            n -= skipped;
        }
    }
}
