/*
 * Pad entry point that inherits SetPasswordActivity as is, with no body.
 */
package com.melberix.lunar.activity

class PadSetPasswordActivity : SetPasswordActivity()
