/*
 * Holds mutable static screen measurements, each 0 until other code assigns it.
 */
package com.melberix.creativestore;

public class CreativeStoreConstants {
    public static int SYSTEM_WIDTH = 0;
    public static int SYSTEM_LAND_HEIGHT = 0;
    public static int NOTCHMARGIN = 0;
}
