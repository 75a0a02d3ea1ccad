/*
 * An AppCompatActivity that adds nothing to the base onCreate and sets no content view.
 */
package com.melberix.lunar.componentbase

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class TestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
