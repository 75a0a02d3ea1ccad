/*
 * Plain holder for a MIDI file's type, division type, resolution, byte length and length in
 * microseconds, all set by the constructor but left public and mutable.
 */
package com.melberix.midi.javax;

import java.util.AbstractMap;
import java.util.HashMap;

public class MidiFileFormat {

    public int type;
    public float divisionType;
    public int resolution;
    public int byteLength;
    public long microsecondLength;
    /**
     * Only the reference is final; the map starts as an empty HashMap, and any caller can add
     * entries keyed by string.
     */
    public final AbstractMap<String, Object> properties;

    public MidiFileFormat(int type, float divisionType, int resolution,
            int byteLength, long microsecondLength) {
        this.type = type;
        this.divisionType = divisionType;
        this.resolution = resolution;
        this.byteLength = byteLength;
        this.microsecondLength = microsecondLength;
        properties = new HashMap<>();
    }

    public float getDivisionType() { return divisionType; }
    public int getResolution() { return resolution; }
    
    
    
    
}
