/*
 * Holds dimension resource IDs that callers turn into sizes through Resources, for example
 * getDimensionPixelSize, which scales by screen density. Fields are declared in name order, and
 * their IDs rise in that same order, but the numbers are not contiguous.
 */
package com.melberix.creativecenter;

public final class R$dimen {
    /**
     * No code here reads the number in a field name; the value is only an ID, so the real size
     * comes from the resource table.
     */
    public static final int creative_dimen_0dp = 2131165448;

    public static final int creative_dimen_10dp = 2131165450;

    public static final int creative_dimen_11dp = 2131165451;

    /**
     * Names sort as strings, not numbers: 120dp (2131165452) falls between 11dp (2131165451) and
     * 12dp (2131165453).
     */
    public static final int creative_dimen_120dp = 2131165452;

    public static final int creative_dimen_12dp = 2131165453;

    public static final int creative_dimen_13dp = 2131165454;

    public static final int creative_dimen_140dp = 2131165455;

    public static final int creative_dimen_14dp = 2131165456;

    public static final int creative_dimen_16dp = 2131165457;

    public static final int creative_dimen_17dp = 2131165458;

    public static final int creative_dimen_18dp = 2131165459;

    public static final int creative_dimen_19dp = 2131165460;

    public static final int creative_dimen_20dp = 2131165461;

    /**
     * IDs jump from 2131165461 at 20dp to 2131165464 here, so never compute one dimension ID by
     * adding an offset to another.
     */
    public static final int creative_dimen_24dp = 2131165464;

    public static final int creative_dimen_26dp = 2131165465;

    public static final int creative_dimen_28dp = 2131165468;

    /**
     * 2dp gets 2131165469, after 28dp (2131165468), because the string "2dp" sorts after "28dp"
     * ('d' follows '8').
     */
    public static final int creative_dimen_2dp = 2131165469;

    public static final int creative_dimen_30dp = 2131165470;

    public static final int creative_dimen_32dp = 2131165472;

    public static final int creative_dimen_34dp = 2131165473;

    public static final int creative_dimen_36dp = 2131165474;

    public static final int creative_dimen_38dp = 2131165475;

    public static final int creative_dimen_40dp = 2131165476;

    public static final int creative_dimen_44dp = 2131165478;

    public static final int creative_dimen_48dp = 2131165480;

    public static final int creative_dimen_4dp = 2131165482;

    public static final int creative_dimen_50dp = 2131165483;

    public static final int creative_dimen_52dp = 2131165484;

    public static final int creative_dimen_56dp = 2131165486;

    public static final int creative_dimen_5dp = 2131165488;

    public static final int creative_dimen_60dp = 2131165489;

    public static final int creative_dimen_64dp = 2131165491;

    public static final int creative_dimen_65dp = 2131165492;

    public static final int creative_dimen_6dp = 2131165494;

    public static final int creative_dimen_72dp = 2131165495;

    public static final int creative_dimen_73dp = 2131165496;

    public static final int creative_dimen_74dp = 2131165497;

    public static final int creative_dimen_76dp = 2131165499;

    public static final int creative_dimen_7dp = 2131165500;

    public static final int creative_dimen_80dp = 2131165501;

    public static final int creative_dimen_82dp = 2131165502;

    public static final int creative_dimen_88dp = 2131165504;

    public static final int creative_dimen_8dp = 2131165505;

    public static final int creative_dimen_94dp = 2131165506;

    public static final int creative_dimen_9dp = 2131165509;

    /**
     * The keyboard entries follow every creative_dimen field because "keyboard" sorts after
     * "dimen"; they are looked up the same way as the numbered sizes.
     */
    public static final int creative_keyboard_done_text_size = 2131165510;

    public static final int creative_keyboard_drawable_width = 2131165511;

    public static final int creative_keyboard_label_text_size = 2131165512;

    public static final int creative_keyboard_text_size = 2131165513;
}
