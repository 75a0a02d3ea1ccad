/*
 * Pad entry point; all behaviour comes from SelectAndUploadActivity, nothing overridden.
 */
package com.melberix.lunar.activity

class PadSelectAndUploadActivity : SelectAndUploadActivity() {
}
