package com.melberix.toolssdk.image_selector.common;

import java.util.ArrayList;

/**
 * The picker's current selection (local image paths), shared by the list, preview and adapter.
 */
public class Constant {
    public static final ArrayList<String> imageList = new ArrayList<>();
}
