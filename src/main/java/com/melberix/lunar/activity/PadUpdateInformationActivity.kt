/*
 * Pad entry point that inherits UpdateInformationActivity with no changes made.
 */
package com.melberix.lunar.activity

class PadUpdateInformationActivity : UpdateInformationActivity() {
}
