/*
 * Subclasses AccountLoginActivity without adding or overriding any member.
 */
package com.melberix.lunar.activity

class PadAccountLoginActivity : AccountLoginActivity()
