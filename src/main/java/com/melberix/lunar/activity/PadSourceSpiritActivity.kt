/*
 * Pad entry point reusing SourceSpiritActivity with an empty class body.
 */
package com.melberix.lunar.activity

class PadSourceSpiritActivity : SourceSpiritActivity() {
}
