package com.melberix.midi;

/**
 * Screen sizes the MIDI screens measure once and share; 0 until measured.
 */
public class MidiConstants {
    public static int SYSTEM_WIDTH = 0;
    public static int SYSTEM_HEIGHT = 0;
}
