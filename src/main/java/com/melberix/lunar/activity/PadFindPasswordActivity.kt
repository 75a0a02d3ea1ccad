/*
 * Pad entry point that reuses FindPasswordActivity with no overrides at all.
 */
package com.melberix.lunar.activity

class PadFindPasswordActivity : FindPasswordActivity() {

}
