/*
 * Holds one array resource ID, which callers resolve through the Resources array getters.
 */
package com.melberix.creativecenter;

public final class R$array {
    public static final int creative_loading_anim = 2130903047;
}
