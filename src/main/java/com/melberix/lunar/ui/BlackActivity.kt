package com.melberix.lunar.ui

import androidx.appcompat.app.AppCompatActivity

/**
 * A blank screen; page statistics leave it out (StatHelper.diffViewName).
 */
open class BlackActivity : AppCompatActivity()
