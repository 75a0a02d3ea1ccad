/*
 * Builds the sketch colour palette of nineteen opaque ARGB colours, each with alpha 0xFF. Every
 * call returns a new ArrayList, so a caller can reorder or edit its copy without changing what
 * later calls return.
 */
package cn.melberix.android.sketch;

import java.util.ArrayList;

public class Constants {
    public static ArrayList<Integer> getColor() {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(0xFFFFFC19);
        colors.add(0xFF884FEB);
        colors.add(0xFFD05CFF);
        colors.add(0xFFFF59A4);
        colors.add(0xFFFF2A7F);
        colors.add(0xFFFF053C);
        colors.add(0xFFFE653C);
        colors.add(0xFFFFD600);
        colors.add(0xFFFFFF00);
        colors.add(0xFFA8FF00);
        colors.add(0xFF2CD02A);
        colors.add(0xFF4ED8B8);
        colors.add(0xFF85D6FF);
        colors.add(0xFF4EB6FF);
        colors.add(0xFF1884ED);
        colors.add(0xFF3F4CF0);
        colors.add(0xFFFFFFFF);
        colors.add(0xFFBDBDBD);
        colors.add(0xFF000000);
        return colors;
    }
}
