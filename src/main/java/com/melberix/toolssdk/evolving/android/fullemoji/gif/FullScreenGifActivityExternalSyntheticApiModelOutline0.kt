/*
 * Declares an empty internal class with no members or behavior.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.gif

internal class FullScreenGifActivityExternalSyntheticApiModelOutline0 {
}
