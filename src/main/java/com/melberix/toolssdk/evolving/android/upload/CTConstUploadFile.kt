/*
 * Holds a mutable global flag, testAli, which starts false.
 */
package com.melberix.toolssdk.evolving.android.upload

object CTConstUploadFile {

    var testAli = false

}
