package com.melberix.creativestore.config;

/**
 * What the material library offers when it opens: the picture sources (album, camera, library)
 * and the MIDI entry. While imageSourcesInput is off, the library goes straight to the drawing
 * canvas.
 */
public class ConfigPageLoad {
    public static boolean imageSourcesInput = true;
    public static boolean midiInput = true;
}
