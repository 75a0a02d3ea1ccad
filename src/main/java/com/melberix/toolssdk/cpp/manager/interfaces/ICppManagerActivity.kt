/*
 * Lets a manager start an Intent and, if it wants, receive the resulting ActivityResult.
 */
package com.melberix.toolssdk.cpp.manager.interfaces

import android.content.Intent

import androidx.activity.result.ActivityResult

interface ICppManagerActivity {

    fun launchActivity(intent: Intent, callback: ((ActivityResult) -> Unit)?)
}
