// Stand-in for com.libra.Color (Alibaba VirtualView utils, not served): parses colour strings.
package com.libra;

public class Color {
    public static int parseColor(String colorString) {
        return android.graphics.Color.parseColor(colorString);
    }
}
