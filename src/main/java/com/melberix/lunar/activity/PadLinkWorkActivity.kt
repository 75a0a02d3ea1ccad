/*
 * Pad entry point reusing LinkWorkActivity exactly, adding no members or overrides.
 */
package com.melberix.lunar.activity

class PadLinkWorkActivity : LinkWorkActivity() {

}
